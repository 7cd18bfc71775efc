package de.meta.core.database;

import de.meta.core.Main;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML database file, DBFOLDER/PATH.db. A path given in parts is joined with dots.
 */
public abstract class AbstractDatabase {
	private final File file;
	private final YamlConfiguration data;

	public AbstractDatabase(String relativePath) {
		file = new File(Main.getDbFolderName(), relativePath + ".db");
		data = YamlConfiguration.loadConfiguration(file);
	}

	public synchronized Object get(String... path) {
		return data.get(String.join(".", path));
	}

	public synchronized String getString(String... path) {
		return data.getString(String.join(".", path));
	}

	public synchronized long getLong(String... path) {
		return data.getLong(String.join(".", path));
	}

	public synchronized boolean getBoolean(String... path) {
		return data.getBoolean(String.join(".", path));
	}

	public synchronized List<String> getStringList(String... path) {
		return data.getStringList(String.join(".", path));
	}

	/** The colour stored by its enum name, or null where there is none. */
	public ChatColor getChatColor(String... path) {
		String name = getString(path);
		return name == null ? null : ChatColor.valueOf(name);
	}

	/** Writes and saves the value, then tells the owner through onChange(). */
	public void set(Object value, String... path) {
		setNoReload(value, path);
		onChange();
	}

	public synchronized void setNoReload(Object value, String... path) {
		data.set(String.join(".", path), value);
		try {
			data.save(file);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}

	protected abstract void onChange();
}
