package org.bukkit.configuration.file;

import java.io.File;

/**
 * Stand-in for Bukkit's YAML configuration.
 */
public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration, as in Bukkit. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.isFile()) {
				config.load(file);
			}
		} catch (Exception e) {
			System.err.println("Cannot load " + file + ": " + e);
		}
		return config;
	}
}
