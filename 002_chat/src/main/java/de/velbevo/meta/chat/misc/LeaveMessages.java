/*
 * Replaces the quit message with the configured "Message.Leave" text, with %n turned into the
 * player's chat name.
 */
package de.velbevo.meta.chat.misc;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.player.ChatPlayer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveMessages implements Listener {

	public LeaveMessages(Main main) {
		Bukkit.getPluginManager().registerEvents(this, main);
	}

	/**
	 * LOWEST runs before ChatPlayerHandler's normal-priority quit handler removes the player from
	 * the online list, so the lookup still finds them.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onLeave(PlayerQuitEvent e) {
		String message = Main.getConfiguration().getString("Message.Leave");
		ChatPlayer p = Main.getInstance().getChatPlayerHandler()
				.getChatPlayer(e.getPlayer());

		message = message.replace("%n", p.getName());
		e.setQuitMessage(message);
	}
}
