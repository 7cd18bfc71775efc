/*
 * Lists chat languages. With no arguments it lists every loaded language: players see names in
 * their colors, and other senders see plain names. With a player name it shows, for each language,
 * whether that player can use it. Non-player senders get plain "Can:" and "Can't:" lines. A Player
 * sender needs both "admin.allow" and "admin.disallow", and then each line carries a click that
 * runs /disallow or /allow for that player and language. The "No Languages are loaded!" notice is
 * added after either path whenever the list is empty.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.util.MessageBuilder;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ListLanguages implements CommandInterface {

	@Override
	public boolean execute(CommandSender sender, String[] args) {
		// This branch runs when there are no arguments; any argument past the first is ignored in
		// the other branch.
		if (args.length <= 0) {

			if (sender instanceof Player) {
				ChatPlayer op = Main.getInstance().getChatPlayerHandler().getChatPlayer((Player)sender);

				for (Language lang : Main.getInstance().getLanguageHandler().getLanguages()) {

					new MessageBuilder()
					.addText(lang.getName())
					.addColor(lang.getColor())
					.send(op.getPlayer());


				}
			}  else {
				for (Language lang : Main.getInstance().getLanguageHandler().getLanguages()) {
					sender.sendMessage(lang.getName());
				}
			}
		} else {
			// An unknown name sends "Player not found." and returns false, so usage text is shown
			// as well.
			ChatPlayer cp = Main.getInstance().getChatPlayerHandler().getChatPlayer(args[0]);
			if (cp == null) {
				sender.sendMessage("Player not found.");
				return false;
			}
			if (!(sender instanceof Player)) {
				sender.sendMessage(cp.getName());

				for (Language lang : Main.getInstance().getLanguageHandler().getLanguages()) {
					if (cp.canLanguage(lang)) {
						sender.sendMessage("    Can: " + lang.getName());
					} else {
						sender.sendMessage("    Can't: " + lang.getName());
					}
				}
			} else {
				ChatPlayer op = Main.getInstance().getChatPlayerHandler().getChatPlayer((Player)sender);
				// A player lacking either permission gets no per-language lines at all, and the
				// method still returns true.
				if (op.hasPermission("admin.allow") && op.hasPermission("admin.disallow")) {
					// A header with the target's name in the target's color comes before the
					// per-language lines.
					new MessageBuilder(cp.getName()).addColor(cp.getColor()).send(op.getPlayer());
					for (Language lang : Main.getInstance().getLanguageHandler().getLanguages()) {
						if (cp.canLanguage(lang)) {
							if (op.hasPermission("admin.disallow")) {
								new MessageBuilder("    Can: ")
								.addText(lang.getName())
								.addColor(lang.getColor())
								.addHoverEvent(MessageBuilder.HoverEventType.SHOW_TEXT, "Disallows the Player this Language")
								.addClickEvent(MessageBuilder.ClickEventType.RUN_COMMAND, "/disallow " + cp.getName() + " " + lang.getName())
								.send(op.getPlayer());
							} else {
								new MessageBuilder("    Can: ")
								.addText(lang.getName())
								.addColor(lang.getColor())
								.send(op.getPlayer());
							}
						} else {
							if (op.hasPermission("admin.allow")) {
								new MessageBuilder("    Can't: ")
								.addText(lang.getName())
								.addColor(lang.getColor())
								.addHoverEvent(MessageBuilder.HoverEventType.SHOW_TEXT, "Allows the Player this Language")
								.addClickEvent(MessageBuilder.ClickEventType.RUN_COMMAND, "/allow " + cp.getName() + " " + lang.getName())
								.send(op.getPlayer());
							} else {
								new MessageBuilder("    Can't: ")
								.addText(lang.getName())
								.addColor(lang.getColor())
								.send(op.getPlayer());
							}
						}
					}
				}
			}
		}
		// This check runs after the lists are printed, so an empty list ends with this notice
		// whichever branch ran.
		if (Main.getInstance().getLanguageHandler().getLanguages().isEmpty()) {
			sender.sendMessage("No Languages are loaded!");
		}
		return true;
	}

}
