package net.minecraft.util.org.apache.commons.io;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the server's shaded copy of commons-io; it hands on to commons-io.
 */
public class FileUtils {
	public static void copyFile(File source, File target) throws IOException {
		org.apache.commons.io.FileUtils.copyFile(source, target);
	}

	public static boolean deleteQuietly(File file) {
		return org.apache.commons.io.FileUtils.deleteQuietly(file);
	}
}
