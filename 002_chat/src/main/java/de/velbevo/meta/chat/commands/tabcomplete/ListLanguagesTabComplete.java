/*
 * Completes only the first argument of the listLanguages command with online players' command
 * names that start with the typed text in any case. Further arguments get an empty list.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.CommandSender;

public class ListLanguagesTabComplete implements TabCompleteInterface {

	@Override
	public Collection<String> execute(final CommandSender sender, final String[] args) {
		final ArrayList<String> complete = new ArrayList<String>();
		switch(args.length) {
			case 1:
				for(final ChatPlayer cp:Main.getInstance().getChatPlayerHandler().getOnlinePlayers()) if(cp.getNameCommand().toLowerCase().startsWith(args[0].toLowerCase())) complete.add(cp.getNameCommand());
				break;
		}
		return complete;
	}

}
