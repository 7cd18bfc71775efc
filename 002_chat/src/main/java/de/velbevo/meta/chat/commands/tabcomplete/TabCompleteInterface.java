/*
 * Contract for per-command completers: arguments go in, suggestions come out.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public interface TabCompleteInterface {

	Collection<String> execute(CommandSender sender, String[] args);

}
