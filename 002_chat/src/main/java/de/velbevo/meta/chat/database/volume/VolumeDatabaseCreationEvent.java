/*
 * Seeds a new volume database with defaults: placeholder Name, Prefix and Command strings, Color
 * as the enum name of ChatColor.WHITE, and Range -1. The static HandlerList, exposed through
 * getHandlerList, is the one Bukkit needs to register listeners for this event type.
 */
package de.velbevo.meta.chat.database.volume;

import de.meta.core.database.AbstractDatabase;
import de.meta.core.database.AbstractDatabaseCreationEvent;

import org.bukkit.ChatColor;
import org.bukkit.event.HandlerList;

public class VolumeDatabaseCreationEvent extends AbstractDatabaseCreationEvent {

	private VolumeDatabase db;
	
	public VolumeDatabaseCreationEvent(VolumeDatabase db) {
		super(db);
		this.db = db;
		
		addDefault("Name", "Name");
		addDefault("Prefix", "Prefix");
		addDefault("Command", "Command");
		addDefault("Color", ChatColor.WHITE.name());
		addDefault("Range", -1);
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
	}}
