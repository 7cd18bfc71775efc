/*
 * One command's handler; CommandHandler returns its boolean to Bukkit.
 */
package de.velbevo.meta.chat.commands;

import org.bukkit.command.CommandSender;

public interface CommandInterface {

	boolean execute(CommandSender sender, String[] args);
}
