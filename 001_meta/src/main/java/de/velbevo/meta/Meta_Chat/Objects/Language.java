/*
 * Loads one language definition from its YAML file and keeps its settings in memory. All of them
 * are written back through save after construction and after every setter. At its core is a
 * character substitution table: the Change list is read by position against the fixed sequence
 * a–z, 1–9, 0 held in abc, giving realChange, which maps each source character to its replacement.
 * change and realChange describe the same table, so setChange and setRealChange each update both
 * before saving.
 */
package de.velbevo.meta.Meta_Chat.Objects;

import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Language
{
	/**
	 * Fixed order of the 36 source characters; Change entry i belongs to abc[i].
	 */
	private final String				abc[];
	private String						name;
	private String						prefix;
	private String						cmd;
	private ChatColor					color;
	private ArrayList<String>			change;
	private HashMap<Character, String>	realChange;
	private boolean						trueConversion;
	private boolean						isQuiet;
	private final FileConfiguration		config;
	private final File					configFile;
	

	@SuppressWarnings("unchecked")
	public Language(File file)
	{
		configFile = file;
		config = YamlConfiguration.loadConfiguration(file);
		abc = new String[]
		{ "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
				"x", "y", "z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
		name = config.getString("Name");
		prefix = config.getString("Prefix");
		cmd = config.getString("Command");
		// valueOf throws for a missing or unknown name, so a bad Color stops this file from
		// loading.
		color = ChatColor.valueOf(config.getString("Color"));
		change = (ArrayList<String>) config.getStringList("Change");
		realChange = new HashMap<>();
		
		trueConversion = config.getBoolean("True_Translation");
		isQuiet = config.getBoolean("Quiet");
		
		int i = 0;
		
		// Example: Change ["x", "y"] gives {a=x, b=y}. Characters past the end of the list get no
		// entry, and a list longer than 36 throws once i reaches the length of abc.
		for (String chan : change)
		{
			realChange.put(abc[i].toCharArray()[0], chan);
			++i;
		}
		
		// Writes the loaded values straight back, so flags missing from the file are stored as
		// false.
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
	
	/**
	 * Returns the live list; editing it changes what save writes but not realChange.
	 */
	public ArrayList<String> getChange()
	{
		return change;
	}
	
	public HashMap<Character, String> getRealChange()
	{
		return realChange;
	}
	
	public boolean isTrueConversion()
	{
		return trueConversion;
	}
	
	public boolean isQuiet()
	{
		return this.isQuiet;
	}
	
	public String[] getABC()
	{
		return abc;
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

	/**
	 * Rebuilds realChange from the new list, as the constructor does.
	 */
	public void setChange(ArrayList<String> change)
	{
		this.change = change;
		realChange = new HashMap<>();
		for (int i = 0; i < change.size(); i++)
		{
			realChange.put(abc[i].toCharArray()[0], change.get(i));
		}
		save();
	}
	
	/**
	 * save writes only Change, so the map's entries are copied into it at their characters'
	 * positions.
	 */
	public void setRealChange(HashMap<Character, String> realChange)
	{
		this.realChange = realChange;
		// Example: with change ["x","y","z"] and the map {b=q, z=w}, change becomes ["x","q","z"].
		// z lies past the list and is kept only in the map. a and c now have no map entries,
		// though change still holds x and z for them.
		for (int i = 0; i < change.size(); i++)
		{
			if (realChange.containsKey(abc[i].toCharArray()[0]))
			{
				change.set(i, realChange.get(abc[i].toCharArray()[0]));
			}
		}
		save();
	}
	
	public void setTrueConversion(boolean trueTranslation)
	{
		this.trueConversion = trueTranslation;
		save();
	}
	
	public void setQuiet(boolean quiet)
	{
		this.isQuiet = quiet;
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
			config.set("Change", change);
			// The trueConversion field is stored under True_Translation, the key the constructor
			// reads.
			config.set("True_Translation", trueConversion);
			config.set("Quiet", isQuiet);
			config.save(configFile);
		}
		catch (Exception e)
		{
			new MetaLogger(Bukkit.getPluginManager().getPlugin("Meta_Chat")).ERROR(e.getMessage());
		}
	}
}
