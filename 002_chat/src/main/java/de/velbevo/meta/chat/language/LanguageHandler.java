/*
 * Keeps the in-memory registry of languages, finds them by name ignoring case, and creates new
 * ones.
 */
package de.velbevo.meta.chat.language;

import de.velbevo.meta.chat.database.language.LanguageDatabase;
import de.velbevo.meta.chat.database.language.LanguageDatabaseCreationEvent;

import java.util.ArrayList;

import org.bukkit.Bukkit;

public class LanguageHandler {
	private ArrayList<Language> languages = new ArrayList<Language>();

	public void registerLanguage(Language lang) {
		if (!this.languages.contains(lang)) {
			this.languages.add(lang);
		}
	}

	public Language getLanguage(String name) {
		for (Language lang : this.languages) {
			if (lang.getName().equalsIgnoreCase(name)) {
				return lang;
			}
		}
		return null;
	}

	public ArrayList<Language> getLanguages() {
		return languages;
	}

	/**
	 * Returns false for a name already taken. The new Language adds itself to the registry in its
	 * constructor, and the creation event fires first so listeners see the database before it is
	 * read.
	 */
	public boolean create(String name) {
		if (getLanguage(name) != null) {
			return false;
		}

		LanguageDatabase db = new LanguageDatabase(name);
		Bukkit.getPluginManager().callEvent(new LanguageDatabaseCreationEvent(db));

		Language lang = new Language(db);
		lang.setName(name);
		lang.setCommand(name);
		return true;
	}
}
