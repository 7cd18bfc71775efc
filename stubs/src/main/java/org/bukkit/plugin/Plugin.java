package org.bukkit.plugin;

import java.io.File;

/**
 * Stand-in for a Bukkit plug-in.
 */
public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	boolean isEnabled();
}
