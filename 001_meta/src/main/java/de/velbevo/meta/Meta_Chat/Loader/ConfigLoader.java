/*
 * Finds config.yml in the plugin's folder and turns it into the Config object that getConfig
 * returns. If the file has a Version value other than VERSION, it is copied to config.yml.old,
 * deleted and rebuilt from the defaults in createDefaults, so earlier values survive only in the
 * backup. If the file is missing, it is created and filled with the same defaults. The logger is
 * taken from the plugin before any file work, so every failure path can report.
 */
package de.velbevo.meta.Meta_Chat.Loader;

import de.velbevo.meta.Meta_Chat.Main;
import de.velbevo.meta.Meta_Chat.Objects.Config;
import de.velbevo.meta.Meta_Core.ConfigManager;
import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.io.File;
import java.io.IOException;

import net.minecraft.util.org.apache.commons.io.FileUtils;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigLoader
{
	/**
	 * Last YAML loaded; createDefaults also overwrites it, which is why the constructor loads it
	 * again afterwards.
	 */
	public FileConfiguration	configFile;
	/**
	 * Assigned only at the end of each path, so it stays null if the rebuild branch throws.
	 */
	public Config				config;
	public MetaLogger			log;
	
	/**
	 * Written as the "Version" default in createDefaults; a file with another Version is backed up
	 * and rewritten.
	 */
	private final int			VERSION	= 1;
	
	public ConfigLoader(Plugin plugin)
	{
		ConfigManager configManager = new ConfigManager(plugin);
		log = ((Main) plugin).getLog();
		if (new File(((Main) plugin).getSrc().getAbsolutePath() + File.separator + "config.yml").exists())
		{
			configFile = YamlConfiguration.loadConfiguration(configManager.getConfig("config.yml"));
			
			// A file with no Version key reads as 0 here, so it also takes the backup-and-rebuild
			// path.
			if (configFile.getInt("Version") != VERSION)
			{
				try
				{
					configManager.createConfig("config.yml.old");
					// The backup is filled before the original is deleted, so a failed copy jumps
					// to the catch with config.yml untouched.
					FileUtils.copyFile(configManager.getConfig("config.yml"), configManager.getConfig("config.yml.old"));
					FileUtils.deleteQuietly(configManager.getConfig("config.yml"));
					configManager.createConfig("config.yml");
					createDefaults(configManager.getConfig("config.yml"));
					configFile = YamlConfiguration.loadConfiguration(configManager.getConfig("config.yml"));
					config = new Config(configFile);
				}
				catch (Exception e)
				{
					log.ERROR("Couldn't load Configfile!");
					log.ERROR(e.getMessage());
					e.printStackTrace();
				}
			}
			else
			{
				configFile = YamlConfiguration.loadConfiguration(configManager.getConfig("config.yml"));
				config = new Config(configFile);
			}
		}
		else
		{
			configManager.createConfig("config.yml");
			try
			{
				createDefaults(configManager.getConfig("config.yml"));
			}
			catch (IOException e)
			{
				log.ERROR(e.getMessage());
				e.printStackTrace();
			}
			// Reached even if writing the defaults failed; the Config is then built from whatever
			// the file holds.
			configFile = YamlConfiguration.loadConfiguration(configManager.getConfig("config.yml"));
			config = new Config(configFile);
		}
		
		log.INFO("Loaded Config!");
	}
	
	private void createDefaults(File file) throws IOException
	{
		configFile = YamlConfiguration.loadConfiguration(file);
		// With copyDefaults on, save writes every default whose key is not set yet; the new or
		// rebuilt file is empty, so all of them are written.
		configFile.options().copyDefaults(true);
		configFile.addDefault("Version", VERSION);
		configFile.addDefault("Message.Join", "joined the Game!");
		configFile.addDefault("Message.Leave", "left the Game!");
		configFile.addDefault("Message.Direct.Send", "from");
		configFile.addDefault("Message.Direct.Get", "To");
		configFile.addDefault("Message.Direct.Color", ChatColor.GRAY.name());
		configFile.addDefault("Message.PlayerNotFound", "Player not Found!");
		configFile.addDefault("Message.Learned", "learned");
		configFile.addDefault("Message.Forgot", "forgot");
		configFile.addDefault("Message.Cant_Use", "Ask an Admin!");
		configFile.addDefault("DefaultPlayer.Color", ChatColor.GOLD.name());
		configFile.addDefault("NickName.Clear", false);
		configFile.addDefault("NickName.Color", true);
		configFile.options().copyDefaults(true);
		configFile.save(file);
	}
	
	public Config getConfig()
	{
		return config;
	}
}
