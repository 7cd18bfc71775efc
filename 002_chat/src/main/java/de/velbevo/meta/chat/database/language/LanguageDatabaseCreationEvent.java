package de.velbevo.meta.chat.database.language;

import de.meta.core.database.AbstractDatabase;
import de.meta.core.database.AbstractDatabaseCreationEvent;

import org.bukkit.ChatColor;
import org.bukkit.event.HandlerList;

public class LanguageDatabaseCreationEvent extends AbstractDatabaseCreationEvent {

	private LanguageDatabase db;

	public LanguageDatabaseCreationEvent(LanguageDatabase db) {
		super(db);
		this.db = db;

		// These defaults are written when a language database is created. Change entry i replaces
		// the i-th of a to z, then 1 to 9, then 0, so this list leaves text unchanged.
		addDefault("Name", "Name");
		addDefault("Prefix", "Prefix");
		addDefault("Command", "Command");
		addDefault("Color", ChatColor.WHITE.name());
		addDefault("Change", new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
				"q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" });
		addDefault("True_Translation", false);
		addDefault("Quiet", false);
	}

	@Override
	public AbstractDatabase getDatabase() {
		return db;
	}

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
