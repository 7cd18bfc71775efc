/*
 * Event that PlayerDatabase.onChange() fires after set() saved a value; it carries that database.
 */
package de.meta.core.database.player;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called after a player's database changed.
 */
public class PlayerDatabaseChangeEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final PlayerDatabase db;

	public PlayerDatabaseChangeEvent(PlayerDatabase db) {
		this.db = db;
	}

	public PlayerDatabase getDatabase() {
		return db;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	/**
	 * Bukkit looks up this static method by reflection when a listener registers for the event.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
