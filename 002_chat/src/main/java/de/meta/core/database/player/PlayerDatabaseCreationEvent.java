/*
 * Event fired by MetaPlugin's lowest-priority login handler when the player logging in has no
 * PlayerDatabase yet; it carries the new database and the player, so listeners can write defaults.
 */
package de.meta.core.database.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player without a database logs in and gets one.
 */
public class PlayerDatabaseCreationEvent extends Event {
	/**
	 * Shared by every instance, as Bukkit's event system requires.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final PlayerDatabase db;
	private final Player player;

	public PlayerDatabaseCreationEvent(PlayerDatabase db, Player player) {
		this.db = db;
		this.player = player;
	}

	public PlayerDatabase getDatabase() {
		return db;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
