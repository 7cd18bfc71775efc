/*
 * Removes a chat language from a named player. The first argument selects the player and the
 * second the language, and both must resolve first. A Player sender needs "admin.disallow"; other
 * senders are not checked. If the target cannot use the language, the sender is told so and true
 * is returned without any change. Otherwise the language is removed and only the target is told,
 * with the name in its color.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.util.MessageBuilder;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Disallow implements CommandInterface{

	@Override
	public boolean execute(CommandSender sender, String[] args) {
		// With fewer than two arguments the method returns false so that usage is shown.
		if (args.length < 2) {
			return false;
		}
		
		// Both lookups happen before the null checks, and the player is checked first.
		ChatPlayer player = Main.getInstance().getChatPlayerHandler().getChatPlayer(args[0]);
		Language lang = Main.getInstance().getLanguageHandler().getLanguage(args[1]);
		if (player == null) {
			sender.sendMessage("Player not found!");
			return false;
		}
		if (lang == null) {
			sender.sendMessage("Language not found!");
			return false;
		}
		
		if (sender instanceof Player) {
			ChatPlayer chatSender = Main.getInstance().getChatPlayerHandler().getChatPlayer((Player)sender);
			if (chatSender.hasPermission("admin.disallow")) {
				// The canLanguage check comes before removal, so an unknown language gets a
				// message and true instead of a silent removal.
				if (!player.canLanguage(lang)) {
					sender.sendMessage("Player does not know this Language!");
					return true;
				}
				player.removeLanguage(lang);
				new MessageBuilder()
				.addText("You forgot ")
				.addText(lang.getName())
				.addColor(lang.getColor())
				.addText(". You can't use it anymore.")
				.send(player.getPlayer());
				
				return true;
			} else {
				chatSender.getPlayer().sendMessage("You do not have the required Permissions.");
				return false;
			}
		} else {
			// This is the non-player branch: it does the same check, removal and message with no
			// permission test.
			if (!player.canLanguage(lang)) {
				sender.sendMessage("Player does not know this Language!");
				return true;
			}
			player.removeLanguage(lang);
			new MessageBuilder()
			.addText("You forgot ")
			.addText(lang.getName())
			.addColor(lang.getColor())
			.addText(". You can't use it anymore.")
			.send(player.getPlayer());
			
			return true;
		}
	}

}
