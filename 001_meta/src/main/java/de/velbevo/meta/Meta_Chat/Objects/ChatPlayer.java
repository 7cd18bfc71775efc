/*
 * Holds one online player's chat state and mirrors it in Player/<uuid>.yml: the name, the name
 * color, the languages the player knows, the language the player speaks and the volume the player
 * uses. One constructor rebuilds that state from a saved file by matching the stored names,
 * ignoring case, against the chat handler's loaded languages and volumes. The other starts a new
 * player with the handler's first language and volume and the configured default color, then
 * saves. Every setter, and each language added or removed, writes the whole file again through
 * save.
 */
package de.velbevo.meta.Meta_Chat.Objects;

import de.velbevo.meta.Meta_Chat.ChatHandler;
import de.velbevo.meta.Meta_Chat.Main;
import de.velbevo.meta.Meta_Core.ConfigManager;
import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ChatPlayer
{
	private Player					player;
	private String					name;
	/**
	 * Holds the handler's own Language objects; Language does not override equals, so canLanguage
	 * and removeLanguage match by identity.
	 */
	private ArrayList<Language>		languages;
	private Language				language;
	private Volume					volume;
	private ChatColor				color;
	
	
	public ChatPlayer(Player player, FileConfiguration player_file, ChatHandler handler)
	{
		this.player = player;
		name = player_file.getString("Name");
		// valueOf throws for a missing or unknown color name, before any of the player's names are
		// changed.
		color = ChatColor.valueOf(player_file.getString("Color"));
		player.setDisplayName(getName());
		player.setCustomName(getName());
		player.setCustomNameVisible(true);
		// getName includes the two-character color code. A 14-letter name becomes 16 characters
		// and is kept whole; a 20-letter name becomes 22 and is cut to its first 15 characters,
		// code included.
		if (getName().length() > 16)
		{
			player.setPlayerListName(getName().substring(0, 15));
		}
		else
		{
			player.setPlayerListName(getName());
		}
		
		languages = new ArrayList<>();
		language = null;
		// Stored names with no matching loaded language are dropped; a name listed twice adds the
		// language twice.
		for (String lan : player_file.getStringList("Languages"))
		{
			for (Language s : handler.getLanguages())
			{
				if (s.getName().equalsIgnoreCase(lan))
				{
					languages.add(s);
				}
			}
		}
		// When several languages match, the last one wins; when none match, language stays null,
		// and the same holds for volume below.
		for (Language s : handler.getLanguages())
		{
			if (s.getName().equalsIgnoreCase(player_file.getString("Language")))
			{
				language = s;
			}
		}
		
		for (Volume vol : handler.getVolumes())
		{
			if (vol.getName().equalsIgnoreCase(player_file.getString("Volume")))
			{
				volume = vol;
			}
		}	
	}
	
	/**
	 * Unlike the file constructor, this one does not set the player's display, custom or list
	 * names. get(0) throws if the handler has no languages or no volumes loaded.
	 */
	public ChatPlayer(Player player, Main main)
	{
		this.player = player;
		name = player.getDisplayName();
		languages = new ArrayList<>();
		language = main.getChatHandler().getLanguages().get(0);
		volume = main.getChatHandler().getVolumes().get(0);
		color = main.getConfigClass().getDefaultPlayerColor();
		save();
	}

	public void save()
	{
		Plugin plugin = Bukkit.getPluginManager().getPlugin("Meta_Chat");
		ConfigManager configManager = new ConfigManager(plugin);
		// The file is keyed by the player's UUID, so a name change never moves it.
		configManager.createConfig(player.getUniqueId().toString() + ".yml", "Player");
		FileConfiguration player_file = YamlConfiguration.loadConfiguration(configManager.getConfig(player.getUniqueId().toString() + ".yml"));
		try
		{
			player_file.set("Name", name);
			// A null language or volume throws here; the error is logged and the file is not
			// saved.
			player_file.set("Language", language.getName());
			player_file.set("Volume", volume.getName());
			ArrayList<String> languages_String = new ArrayList<>();
			for (Language lan : languages)
			{
				languages_String.add(lan.getName());
			}
			player_file.set("Languages", languages_String);
			player_file.set("Color", color.name());
			player_file.save(configManager.getConfig(player.getUniqueId().toString() + ".yml"));
		}
		catch (Exception e)
		{
			new MetaLogger(plugin).ERROR(e.getMessage());
		}
	}
	
	public void sendMessage(String message)
	{
		player.sendMessage(message);
	}
	
	public boolean canLanguage(Language language)
	{
		if (languages.contains(language))
		{
			return true;
		}
		return false;
	}
	
	public void addLanguage(Language language)
	{
		languages.add(language);
		save();
	}
	
	public void removeLanguage(Language language)
	{
		languages.remove(language);
		save();
	}
	
	public ArrayList<Language> getLanguages()
	{
		return languages;
	}
	
	public Player getPlayer()
	{
		return player;
	}
	
	public String getName()
	{
		// Prefixes the color's chat code; getNameRaw returns the bare name.
		return color + name;
	}
	
	public String getNameRaw()
	{
		return name;
	}
	
	public Language getLanguage()
	{
		return language;
	}
	
	public Volume getVolume()
	{
		return volume;
	}
	
	public ChatColor getColor()
	{
		return color;
	}
	
	public void setName(String name)
	{
		this.name = name;
		player.setDisplayName(getName());
		player.setCustomName(getName());
		player.setCustomNameVisible(true);
		if (getName().length() > 16)
		{
			player.setPlayerListName(getName().substring(0, 15));
		}
		else
		{
			player.setPlayerListName(getName());
		}
		save();
	}
	
	public void setLanguage(Language language)
	{
		this.language = language;
		save();
	}
	
	public void setVolume(Volume volume)
	{
		this.volume = volume;
		save();
	}
	
	public void setColor(ChatColor color)
	{
		this.color = color;
		save();
	}	
}
