/*
 * Volume database stored under the plugin name's Volume folder; when onChange runs, it looks up
 * the Volume built on it and reloads it if the handler has one.
 */
package de.velbevo.meta.chat.database.volume;

import de.meta.core.database.AbstractDatabase;
import de.velbevo.meta.chat.Main;

import java.io.File;

public class VolumeDatabase extends AbstractDatabase {

	public VolumeDatabase(String name) {
		super(Main.getInstance().getPluginName() + File.separator + "Volume" + File.separator + name);
	}

	@Override
	protected void onChange() {
		if(Main.getInstance().getVolumeDatabaseHandler().getVolume(this) != null) {
			Main.getInstance().getVolumeDatabaseHandler().getVolume(this).reload();
		}
	}
}
