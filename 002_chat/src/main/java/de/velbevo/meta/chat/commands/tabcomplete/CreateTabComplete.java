/*
 * Offers Language or Volume for the first argument of the create command by case-insensitive first
 * letter. Later arguments get nothing.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.CommandSender;

public class CreateTabComplete implements TabCompleteInterface {

	@Override
	public Collection<String> execute(final CommandSender sender, final String[] args) {
		final ArrayList<String> complete = new ArrayList<String>();
		if(args.length > 1) return complete;
		// An empty argument fails both letter tests below, so it gets both names exactly once.
		if(args[0].isEmpty()) {
			complete.add("Language");
			complete.add("Volume");
		}
		if(args[0].toLowerCase().startsWith("l")) complete.add("Language");
		if(args[0].toLowerCase().startsWith("v")) complete.add("Volume");
		return complete;
	}

}
