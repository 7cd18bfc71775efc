package de.meta.core;

import java.io.File;

/**
 * The core library's shared settings.
 */
public class Main {

	/** The folder that holds every database, under the server's plugins folder. */
	public static String getDbFolderName() {
		return "plugins" + File.separator + "Databases";
	}
}
