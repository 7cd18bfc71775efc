/*
 * Completes the receiver for the private command from online players' command names by
 * case-insensitive prefix. From the second argument on the input is the message text, so nothing
 * is suggested.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.CommandSender;

public class PrivateTabComplete implements TabCompleteInterface {

	@Override
	public Collection<String> execute(final CommandSender sender, final String[] args) {
		final ArrayList<String> complete = new ArrayList<String>();
		if(args.length == 1) {
			for(final ChatPlayer p:Main.getInstance().getChatPlayerHandler().getOnlinePlayers()) if(p.getNameCommand().toLowerCase().startsWith(args[0].toLowerCase())) complete.add(p.getNameCommand());
			return complete;
		}
		return complete;
	}

}
