package de.meta.core.config;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A plug-in's config.yml in its data folder.
 */
public class MetaConfig {
	private final File file;
	private final YamlConfiguration config;

	public MetaConfig(Plugin plugin) {
		file = new File(plugin.getDataFolder(), "config.yml");
		config = YamlConfiguration.loadConfiguration(file);
	}

	/** Writes the keys the file lacks; values already there stay. */
	public void addDefault(Map<String, Object> defaults) {
		config.options().copyDefaults(true);
		for (Map.Entry<String, Object> e : defaults.entrySet()) {
			config.addDefault(e.getKey(), e.getValue());
		}
		try {
			config.save(file);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}

	public String getString(String path) {
		return config.getString(path);
	}

	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}

	/** The colour stored by its enum name, such as GOLD. */
	public ChatColor getChatColor(String... path) {
		return ChatColor.valueOf(config.getString(String.join(".", path)));
	}
}
