/*
 * Prepares the Volume folder and registers each volume file found there with the plugin's chat
 * handler. If genericVolume.yml is absent, it is written once as a placeholder template.
 * WorldVolume.yml is created or completed on every start, before the folder scan, so it is loaded
 * in that same pass. Names containing "generic" are skipped, so the template is never registered.
 */
package de.velbevo.meta.Meta_Chat.Loader;

import de.velbevo.meta.Meta_Chat.Main;
import de.velbevo.meta.Meta_Chat.Objects.Volume;
import de.velbevo.meta.Meta_Core.ConfigManager;
import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class VolumeLoader
{
	public MetaLogger	log;
	/**
	 * The Volume folder, taken as the parent of the template file; every file in it is examined.
	 */
	public File			srcFile;
	
	public VolumeLoader(Plugin plugin)
	{
		ConfigManager configManager = new ConfigManager(plugin);
		log = ((Main) plugin).getLog();
		
		if (new File(((Main) plugin).getSrc().getAbsolutePath() + File.separator + "Volume" + File.separator + "genericVolume.yml")
				.exists())
		{
			srcFile = configManager.getConfig("genericVolume.yml").getParentFile();
		}
		else
		{
			configManager.createConfig("genericVolume.yml", "Volume");
			try
			{
				createDefaults(configManager.getConfig("genericVolume.yml"));
				srcFile = configManager.getConfig("genericVolume.yml").getParentFile();
			}
			catch (Exception e)
			{
				log.ERROR(e.getMessage());
				e.printStackTrace();
			}
		}
		
		configManager.createConfig("WorldVolume.yml", "Volume");
		// Loading before adding defaults keeps edited values; only missing keys are written.
		createWorldVolume(configManager.getConfig("WorldVolume.yml"));
		
		for (File file : srcFile.listFiles())
		{
			// Skips any .yml whose name contains "generic" anywhere, not only the template.
			if (file.getName().endsWith(".yml") && !file.getName().contains("generic"))
			{
				Volume volume = new Volume(file);
				((Main) plugin).getChatHandler().addVolume(volume);
				log.INFO("Volume: " + volume.getName() + " is loaded!");
			}
		}
	}
	
	private void createWorldVolume(File file)
	{
		YamlConfiguration configfile = YamlConfiguration.loadConfiguration(file);
		configfile.options().copyDefaults(true);
		configfile.addDefault("Name", "World");
		configfile.addDefault("Prefix", "World");
		configfile.addDefault("Command", "world");
		configfile.addDefault("Color", "WHITE");
		// WorldVolume gets Range 0 and the template gets 10; Volume reads the number with getInt
		// and keeps it as is.
		configfile.addDefault("Range", 0);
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
	
	public void createDefaults(File genericVolumeFile)
	{
		YamlConfiguration config = YamlConfiguration.loadConfiguration(genericVolumeFile);
		config.options().copyDefaults(true);
		
		config.addDefault("Name", "String");
		config.addDefault("Prefix", "String");
		config.addDefault("Command", "String");
		config.addDefault("Color", "WHITE");
		config.addDefault("Range", 10);
		
		config.options().copyDefaults(true);
		
		try
		{
			config.save(genericVolumeFile);
		}
		catch (IOException e)
		{
			log.ERROR(e.getMessage());
			e.printStackTrace();
		}
	}
}
