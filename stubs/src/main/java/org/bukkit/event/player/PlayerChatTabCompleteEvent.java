package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for Bukkit's chat tab-complete event. The stand-in console has no chat completion, so
 * nothing calls it.
 */
public class PlayerChatTabCompleteEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerChatTabCompleteEvent(Player player) {
		super(player);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
