/*
 * Prints each ChatColor as "OOOO" in that color, then RESET and the constant's name, so the name
 * is never styled. Non-player senders first get a note that their terminal may not render the
 * colors. Arguments are ignored, and the method always returns true.
 */
package de.velbevo.meta.chat.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Colors implements CommandInterface {

	@Override
	public boolean execute(CommandSender sender, String[] args) {
		if (sender instanceof Player) {
			for (ChatColor c : ChatColor.values()) {
				sender.sendMessage(c + "OOOO" + ChatColor.RESET + ": " + c.name().toUpperCase());
			}
		} else {
			sender.sendMessage("These color maybe can't be shown in this terminal.");
			for (ChatColor c : ChatColor.values()) {
				sender.sendMessage(c + "OOOO" + ChatColor.RESET + ": " + c.name().toUpperCase());
			}
		}
		return true;
	}

}
