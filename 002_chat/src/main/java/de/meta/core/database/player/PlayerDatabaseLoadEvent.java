/*
 * Event that MetaPlugin.onEnable() fires once per .db file in the Player database folder, after
 * the handlers have loaded; each carries a PlayerDatabase built from the UUID in the file name.
 */
package de.meta.core.database.player;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called for each stored player database when a plug-in enables.
 */
public class PlayerDatabaseLoadEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final PlayerDatabase db;

	public PlayerDatabaseLoadEvent(PlayerDatabase db) {
		this.db = db;
	}

	public PlayerDatabase getDatabase() {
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
