package de.meta.core.logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Writes a plug-in's messages to the console, tagged with its name and the level.
 */
public class Logger {

	public enum Level {
		DEBUG, INFO, WARN, MONITOR
	}

	public static void write(Plugin plugin, Level level, Object message) {
		Bukkit.getConsoleSender().sendMessage("[" + plugin.getName() + "] [" + level + "] " + message);
	}
}
