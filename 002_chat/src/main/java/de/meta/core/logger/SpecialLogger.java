/*
 * Appends timestamped lines to NAME.log in the plug-in's data folder, opening and closing the file
 * for each line. save() does the same as write(), and a failed write is reported on the console
 * instead of thrown.
 */
package de.meta.core.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.plugin.Plugin;

/**
 * A log file of its own, NAME.log in the plug-in's data folder; each line gets a timestamp.
 */
public class SpecialLogger {
	/**
	 * Date, then time in 24-hour form down to the second.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Plugin plugin;
	private final File file;

	public SpecialLogger(Plugin plugin, String name) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), name + ".log");
	}

	public synchronized void write(String line) {
		// The data folder may not exist yet; mkdirs does nothing if it does.
		file.getParentFile().mkdirs();
		try (PrintWriter w = new PrintWriter(new FileWriter(file, StandardCharsets.UTF_8, true))) {
			w.println("[" + LocalDateTime.now().format(TIME) + "] " + line);
		} catch (IOException e) {
			Logger.write(plugin, Logger.Level.WARN, "Cannot write " + file + ": " + e.getMessage());
		}
	}

	public void save(String line) {
		write(line);
	}
}
