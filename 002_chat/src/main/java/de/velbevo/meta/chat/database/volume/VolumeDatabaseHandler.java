/*
 * Loads every .db file in the plugin's Volume folder, pairs each VolumeDatabase with a Volume, and
 * fires a VolumeDatabaseLoadEvent per file; getVolume gives null for databases not loaded here.
 */
package de.velbevo.meta.chat.database.volume;

import de.meta.core.database.AbstractDatabaseHandler;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.volume.Volume;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;

public class VolumeDatabaseHandler extends AbstractDatabaseHandler {

	private HashMap<VolumeDatabase, Volume> databases;
	
	public VolumeDatabaseHandler() {
		databases = new HashMap<>();
		// Creating the folder up front keeps listFiles in loadDatabase from returning null.
		new File(de.meta.core.Main.getDbFolderName() + File.separator + Main.getInstance().getPluginName() + File.separator + "Volume").mkdirs();
	}

	@Override
	public void loadDatabase() {
		for(File f : new File(de.meta.core.Main.getDbFolderName() + File.separator + Main.getInstance().getPluginName() + File.separator + "Volume").listFiles()) {
			if(f.toString().endsWith(".db")) {
				// "global.db" becomes "global"; the constructor rebuilds the full path.
				VolumeDatabase db = new VolumeDatabase(f.getName().replaceAll("\\.db$", ""));
				Volume vol = new Volume(db);
				
				databases.put(db, vol);
				Bukkit.getPluginManager().callEvent(new VolumeDatabaseLoadEvent(db));
			}
		}		
	}

	public Volume getVolume(VolumeDatabase db) {
		return databases.get(db);
	}
}
