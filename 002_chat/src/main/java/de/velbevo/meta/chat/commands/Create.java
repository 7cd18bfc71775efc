/*
 * Creates a language or a volume, using the first argument, matched case-insensitively, to pick
 * the kind and the second as the name. The handler's create result tells whether the name was new.
 * A Player sender holding "admin.edit" gets a confirmation whose click runs "/edit Language
 * <name>" or "/edit Volume <name>". Any other sender gets plain text.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.util.MessageBuilder;
import de.velbevo.meta.chat.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Create implements CommandInterface{
	
	@Override
	public boolean execute(CommandSender sender, String[] args) {
		// With fewer than two arguments the method returns false so that usage is shown.
		if (args.length < 2) {
			return false;
		}
		switch (args[0].toLowerCase()) {
			case "language":
				if (Main.getInstance().getLanguageHandler().create(args[1])) {
					// Because && short-circuits, a non-player sender never reaches the ChatPlayer
					// lookup or the cast.
					if (sender instanceof Player && Main.getInstance().getChatPlayerHandler().getChatPlayer((Player)sender).hasPermission("admin.edit")) {
						new MessageBuilder("You created ")
						.addText(args[1]).addHoverEvent(MessageBuilder.HoverEventType.SHOW_TEXT, "Click to edit")
						.addClickEvent(MessageBuilder.ClickEventType.RUN_COMMAND, "/edit Language " + args[1])
						.send((Player)sender);
					} else {
						sender.sendMessage("You created " + args[1]);
					}
					return true;
				}
				// A false result from create is reported as a name that already exists. It still
				// returns true, so no usage text follows.
				sender.sendMessage("Language already exists.");
				return true;
			case "volume":
				if (Main.getInstance().getVolumeHandler().create(args[1])) {
					if (sender instanceof Player && Main.getInstance().getChatPlayerHandler().getChatPlayer((Player)sender).hasPermission("admin.edit")) {
						new MessageBuilder("You created ")
						.addText(args[1]).addHoverEvent(MessageBuilder.HoverEventType.SHOW_TEXT, "Click to edit")
						.addClickEvent(MessageBuilder.ClickEventType.RUN_COMMAND, "/edit Volume " + args[1])
						.send((Player)sender);
					} else {
						sender.sendMessage("You created " + args[1]);
					}
					return true;
				}
				sender.sendMessage("Volume already exists.");
			return true;
			// Any kind other than language or volume falls through to return false.
			default:
				
		}
		return false;
	}

}
