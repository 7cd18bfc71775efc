/*
 * Asynchronous event that carries the final text built for each ChatPlayer, keyed by that player.
 */
package de.velbevo.meta.chat.events;

import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PostAsyncPlayerChatEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private HashMap<ChatPlayer, String> compiledStrings;
	
	public PostAsyncPlayerChatEvent(HashMap<ChatPlayer, String> compiledStrings) {
		super(true);
		
		this.compiledStrings = compiledStrings;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	public HashMap<ChatPlayer, String> getCompiledStrings() {
		return compiledStrings;
	}
	
	/**
	 * This is a live key-set view of the map, so removing a player here also drops that player's
	 * string.
	 */
	public Set<ChatPlayer> getPlayers() {
		return compiledStrings.keySet();
	}
}
