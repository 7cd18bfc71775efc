/*
 * Bukkit event carrying one VolumeDatabase. It is synchronous, because the constructor leaves
 * Event's no-argument constructor in place. One static HandlerList serves both getHandlers and
 * getHandlerList.
 */
package de.velbevo.meta.chat.database.volume;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called for each stored volume database when it is loaded.
 */
public class VolumeDatabaseLoadEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final VolumeDatabase db;

	public VolumeDatabaseLoadEvent(VolumeDatabase db) {
		this.db = db;
	}

	public VolumeDatabase getDatabase() {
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
