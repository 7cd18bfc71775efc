package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's player event: one player's event.
 */
public abstract class PlayerEvent extends Event {
	/**
	 * Private here, unlike Bukkit's protected field.
	 */
	private final Player player;

	public PlayerEvent(Player player) {
		this(player, false);
	}

	public PlayerEvent(Player player, boolean async) {
		super(async);
		this.player = player;
	}

	public final Player getPlayer() {
		return player;
	}
}
