/*
 * Event that carries one loaded LanguageDatabase to listeners; unlike the creation event, it
 * writes no defaults.
 */
package de.velbevo.meta.chat.database.language;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called for each stored language database when it is loaded.
 */
public class LanguageDatabaseLoadEvent extends Event {

	/**
	 * Bukkit needs one HandlerList per event class, returned by both getHandlers() and the static
	 * getHandlerList().
	 */
	private static final HandlerList handlers = new HandlerList();

	private final LanguageDatabase db;

	public LanguageDatabaseLoadEvent(LanguageDatabase db) {
		this.db = db;
	}

	public LanguageDatabase getDatabase() {
		return db;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
