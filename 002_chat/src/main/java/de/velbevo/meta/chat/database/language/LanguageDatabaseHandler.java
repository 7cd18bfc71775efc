/*
 * Loads every .db file in the plugin's Language folder under the core database folder, pairs each
 * file's LanguageDatabase with a Language, and fires a LanguageDatabaseLoadEvent per file;
 * getLanguage returns null for a database it never loaded.
 */
package de.velbevo.meta.chat.database.language;

import de.meta.core.database.AbstractDatabaseHandler;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;

public class LanguageDatabaseHandler extends AbstractDatabaseHandler {

	private HashMap<LanguageDatabase, Language> databases;
	
	public LanguageDatabaseHandler() {
		databases = new HashMap<>();
		// Making the folder here lets listFiles in loadDatabase return an array instead of null on
		// a fresh install.
		new File(de.meta.core.Main.getDbFolderName() + File.separator + Main.getInstance().getPluginName() + File.separator + "Language").mkdirs();
	}
	
	@Override
	public void loadDatabase() {
		for(File f : new File(de.meta.core.Main.getDbFolderName() + File.separator + Main.getInstance().getPluginName() + File.separator + "Language").listFiles()) {
			if(f.toString().endsWith(".db")) {
				// Strips only a trailing ".db", so "de.db" becomes "de"; the constructor adds the
				// folder prefix again.
				LanguageDatabase db = new LanguageDatabase(f.getName().replaceAll("\\.db$", ""));
				Language lang = new Language(db);
				
				databases.put(db, lang);
				Bukkit.getPluginManager().callEvent(new LanguageDatabaseLoadEvent(db));
			}
		}
	}
	
	public Language getLanguage(LanguageDatabase db) {
		return databases.get(db);
	}

}
