/*
 * Replaces the join message with the configured "Message.Join" text, with %n turned into the
 * player's chat name.
 */
package de.velbevo.meta.chat.misc;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.player.ChatPlayer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinMessages implements Listener {

	public JoinMessages(Main main) {
		Bukkit.getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		String message = Main.getConfiguration().getString("Message.Join");
		// The player is found only because ChatPlayerHandler adds them to its online list at
		// LOWEST priority, before this handler runs.
		ChatPlayer p = Main.getInstance().getChatPlayerHandler()
				.getChatPlayer(e.getPlayer());

		message = message.replace("%n", p.getName());
		e.setJoinMessage(message);
	}
}
