/*
 * Turns a slash command into a language or volume shortcut. At HIGHEST priority it splits each
 * command message and compares the first word with the commands of the player's own languages,
 * then with those of all loaded volumes. The first match ends the handler. If a real plugin
 * command has that name, the event is left alone and ops are warned. A bare command sets the
 * player's current language or volume. With more words, the rest is sent as chat on a new thread,
 * using the matched language with the current volume, or the matched volume with the current
 * language.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.util.MessageBuilder;
import de.meta.core.util.Util;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;
import de.velbevo.meta.chat.volume.Volume;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class DynamicCommandExecutor implements Listener{

	public DynamicCommandExecutor(Main main) {
		Bukkit.getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void parsCmd(PlayerCommandPreprocessEvent e) {

		ChatPlayer p = Main.getInstance().getChatPlayerHandler().getChatPlayer(e.getPlayer());

		// The first "/" is removed and the rest is split on single spaces, so "/x hi there"
		// becomes ["x","hi","there"].
		final String[] args = e.getMessage().replaceFirst("/", "").split(" ");

		// Check if tryed command was a language
		for (Language lang : p.getLanguages()) {
			if (lang.getCommand().equalsIgnoreCase(args[0])) {
				// A null result means no plugin command has this name, so the word is free to act
				// as a shortcut.
				if (Bukkit.getPluginCommand(args[0]) == null) {
					if (args.length == 1) {
						p.setLanguage(lang);
					} else {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// The arguments are rejoined by Util.bindArray, the first
								// occurrence of the command word is removed, and the remainder is
								// trimmed to form the message text.
								Main.getInstance().getChatHandler().processChat(p, lang, p.getVolume(), Util.bindArray(args).replaceFirst(args[0], "").trim());
							}
						}).start();
					}
					// Cancelling the event stops the server from treating the text as a command.
					e.setCancelled(true);
				} else {
					if (p.getPlayer().isOp()) {
						new MessageBuilder()
						.addText("The Command: ")
						.addText("/" + args[0]).addColor(ChatColor.AQUA).addHoverEvent(MessageBuilder.HoverEventType.SHOW_TEXT, Bukkit.getPluginCommand(args[0]).getDescription())
						.addText(" is already in use. You can't use it to change the language.")
						.send(p.getPlayer());
					}
				}
				// The handler returns after the first language match, even when that match is
				// shadowed, so volumes with the same word are never checked.
				return;
			}
		}

		// Check if tryed command was a Volume
		for (Volume vol : Main.getInstance().getVolumeHandler().getVolumes()) {
			if (vol.getCommand().equalsIgnoreCase(args[0])) {

				if (Bukkit.getPluginCommand(args[0]) == null) {
					if (args.length == 1) {
						p.setVolume(vol);
					} else {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								Main.getInstance().getChatHandler().processChat(p, p.getLanguage(), vol, Util.bindArray(args).replaceFirst(args[0], "").trim());
							}
						}).start();
					}
					e.setCancelled(true);
				} else {
					if (p.getPlayer().isOp()) {
						new MessageBuilder()
						.addText("The Command: ")
						.addText("/" + args[0]).addColor(ChatColor.AQUA).addHoverEvent(MessageBuilder.HoverEventType.SHOW_TEXT, Bukkit.getPluginCommand(args[0]).getDescription())
						.addText(" is already in use. You can't use it to change the language.")
						.send(p.getPlayer());
					}
				}
				return;
			}
		}
	}
}
