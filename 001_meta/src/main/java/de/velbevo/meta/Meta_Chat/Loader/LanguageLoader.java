/*
 * Prepares the Language folder and registers each language file found there with the plugin's chat
 * handler. If genericLanguage.yml is absent, it is written once as a template with placeholder
 * values. SupportLanguage.yml is created or completed on every start, before the folder is
 * scanned, so it is picked up in the same pass. Files whose names contain "generic" are skipped,
 * which keeps the template from being loaded as a language.
 */
package de.velbevo.meta.Meta_Chat.Loader;

import de.velbevo.meta.Meta_Chat.Main;
import de.velbevo.meta.Meta_Chat.Objects.Language;
import de.velbevo.meta.Meta_Core.ConfigManager;
import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class LanguageLoader
{
	/**
	 * The Language folder, taken as the parent of the template file; the scan below reads every
	 * file in it.
	 */
	public File			srcFile;
	public MetaLogger	log;
	
	public LanguageLoader(Plugin plugin)
	{
		ConfigManager configManager = new ConfigManager(plugin);
		log = ((Main) plugin).getLog();
		
		if (new File(((Main) plugin).getSrc().getAbsolutePath() + File.separator + "Language" + File.separator + "genericLanguage.yml")
				.exists())
		{
			srcFile = configManager.getConfig("genericLanguage.yml").getParentFile();
		}
		else
		{
			configManager.createConfig("genericLanguage.yml", "Language");
			try
			{
				createDefaults(configManager.getConfig("genericLanguage.yml"));
				srcFile = configManager.getConfig("genericLanguage.yml").getParentFile();
			}
			catch (Exception e)
			{
				log.ERROR(e.getMessage());
				e.printStackTrace();
			}
		}
		
		configManager.createConfig("SupportLanguage.yml", "Language");
		// The file is loaded before defaults are added, so values a user has edited are kept and
		// only missing keys are filled.
		createSupLanguage(configManager.getConfig("SupportLanguage.yml"));
		
		for (File file : srcFile.listFiles())
		{
			// The match is on "generic" anywhere in the name, so "mygenericSpeech.yml" is skipped
			// as well as the template.
			if (file.getName().endsWith(".yml") && !file.getName().contains("generic"))
			{
				Language language = new Language(file);
				((Main) plugin).getChatHandler().addLanguage(language);
				log.INFO("Language: " + language.getName() + " is loaded!");
			}
		}
		
	}
	
	private void createSupLanguage(File file)
	{
		YamlConfiguration configfile = YamlConfiguration.loadConfiguration(file);
		configfile.options().copyDefaults(true);
		configfile.addDefault("Name", "Support");
		configfile.addDefault("Prefix", "Sup");
		configfile.addDefault("Command", "Sup");
		configfile.addDefault("Color", "WHITE");
		// These 36 defaults map a to z, then 1 to 9 and 0, each onto itself, by position, as
		// Language reads them.
		configfile.addDefault("Change", new String[]
		{ "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
				"x", "y", "z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" });
		configfile.addDefault("True_Translation", false);
		configfile.addDefault("Quiet", false);
		configfile.options().copyDefaults(true);
		try
		{
			configfile.save(file);
		}
		catch (IOException e)
		{
			log.ERROR(e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void createDefaults(File genericLanguageFile)
	{
		YamlConfiguration config = YamlConfiguration.loadConfiguration(genericLanguageFile);
		config.options().copyDefaults(true);
		
		config.addDefault("Name", "String");
		config.addDefault("Prefix", "String");
		config.addDefault("Command", "String");
		config.addDefault("Color", "WHITE");
		
		// Change is positional: its nth entry replaces the nth character of a–z, 1–9, 0 when
		// Language builds its table.
		config.addDefault("Change", new String[]
		{ "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
				"x", "y", "z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" });
		
		config.addDefault("True_Translation", false);
		config.addDefault("Quiet", false);
		
		config.options().copyDefaults(true);
		
		try
		{
			config.save(genericLanguageFile);
		}
		catch (IOException e)
		{
			log.ERROR(e.getMessage());
			e.printStackTrace();
		}
	}
}
