/*
 * Formats console lines as [plugin name] [level] message. Every level method and the online and
 * offline notices go through one private writer, which uses the name read once at construction.
 */
package de.velbevo.meta.Meta_Core.MetaLogger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Writes a plug-in's messages to the console, tagged with its name and the level.
 */
public class MetaLogger {
	private final String name;

	public MetaLogger(Plugin plugin) {
		name = plugin.getName();
	}

	public void INFO(String message) {
		write("INFO", message);
	}

	public void WARN(String message) {
		write("WARN", message);
	}

	public void ERROR(String message) {
		write("ERROR", message);
	}

	public void DEBUG(String message) {
		write("DEBUG", message);
	}

	/**
	 * Uses the INFO level, so the line reads [name] [INFO] name is online.
	 */
	public void ONLINE() {
		write("INFO", name + " is online.");
	}

	public void OFFLINE() {
		write("INFO", name + " is offline.");
	}

	private void write(String level, String message) {
		Bukkit.getConsoleSender().sendMessage("[" + name + "] [" + level + "] " + message);
	}
}
