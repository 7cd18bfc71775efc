/*
 * Language database stored under the plugin name's Language folder; when onChange runs, it looks
 * up the Language built on it and reloads it if the handler has one.
 */
package de.velbevo.meta.chat.database.language;

import de.meta.core.database.AbstractDatabase;
import de.velbevo.meta.chat.Main;

import java.io.File;

public class LanguageDatabase extends AbstractDatabase {

	public LanguageDatabase(String name) {
		super(Main.getInstance().getPluginName() + File.separator + "Language" + File.separator + name);
	}

	@Override
	protected void onChange() {
		if(Main.getInstance().getLanguageDatabaseHandler().getLanguage(this) != null) {
			Main.getInstance().getLanguageDatabaseHandler().getLanguage(this).reload();
		}
	}

}
