package de.velbevo.meta.Meta_Core;

import java.io.File;
import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Finds and creates a plug-in's files in its data folder, or in one sub-folder of it.
 */
public class ConfigManager {
	private final File srcFolder;

	public ConfigManager(Plugin plugin) {
		srcFolder = plugin.getDataFolder();
		srcFolder.mkdirs();
	}

	public File getSrcFolder() {
		return srcFolder;
	}

	public void createConfig(String name) {
		create(new File(srcFolder, name));
	}

	public void createConfig(String name, String folder) {
		create(new File(new File(srcFolder, folder), name));
	}

	/**
	 * The file of that name in the data folder, else the one a sub-folder holds; a file that does
	 * not exist yet is named in the data folder.
	 */
	public File getConfig(String name) {
		File file = new File(srcFolder, name);
		if (!file.exists()) {
			for (File folder : srcFolder.listFiles(File::isDirectory)) {
				if (new File(folder, name).exists()) {
					return new File(folder, name);
				}
			}
		}
		return file;
	}

	private void create(File file) {
		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot create " + file, e);
		}
	}
}
