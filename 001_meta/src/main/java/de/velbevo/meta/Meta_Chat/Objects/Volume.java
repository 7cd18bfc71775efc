/*
 * Loads one chat volume from its YAML file and keeps it in memory: its name, prefix, command,
 * color and range. The constructor and every setter write all five keys back to the same file
 * through save.
 */
package de.velbevo.meta.Meta_Chat.Objects;

import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Volume
{
	private String					name;
	private String					prefix;
	private String					cmd;
	private ChatColor				color;
	private int						range;
	private final FileConfiguration	config;
	private final File				configFile;
	
	
	public Volume(File file)
	{
		config = YamlConfiguration.loadConfiguration(file);
		configFile = file;
		
		name = config.getString("Name");
		prefix = config.getString("Prefix");
		cmd = config.getString("Command");
		// valueOf throws for a missing or unknown Color, which aborts loading this volume.
		color = ChatColor.valueOf(config.getString("Color"));
		// getInt gives 0 for a missing or non-numeric Range.
		range = config.getInt("Range");
		save();
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getPrefix()
	{
		return prefix;
	}
	
	public String getCmd()
	{
		return cmd;
	}
	
	public ChatColor getColor()
	{
		return color;
	}
	
	public int getRange()
	{
		return range;
	}
	
	public void setName(String name)
	{
		this.name = name;
		save();
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
		save();
	}
	
	public void setCmd(String cmd)
	{
		this.cmd = cmd;
		save();
	}
	
	public void setColor(ChatColor color)
	{
		this.color = color;
		save();
	}
	
	public void setRange(int range)
	{
		this.range = range;
		save();
	}

	@SuppressWarnings("deprecation")
	private void save()
	{
		try
		{
			config.set("Name", name);
			config.set("Prefix", prefix);
			config.set("Command", cmd);
			config.set("Color", color.name());
			config.set("Range", range);
			config.save(configFile);
		}
		catch (Exception e)
		{
			new MetaLogger(Bukkit.getPluginManager().getPlugin("Meta_Chat")).ERROR(e.getMessage());
		}
	}
}
