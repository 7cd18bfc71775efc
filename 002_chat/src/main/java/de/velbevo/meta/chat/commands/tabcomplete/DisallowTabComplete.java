/*
 * Suggests arguments for the disallow command: online players' command names for the first
 * argument, then only the languages the named player has. Both match by case-insensitive prefix.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.CommandSender;

public class DisallowTabComplete implements TabCompleteInterface {

	@Override
	public Collection<String> execute(final CommandSender sender, final String[] args) {
		final ArrayList<String> complete = new ArrayList<String>();
		switch(args.length) {
		case 1:
			for(final ChatPlayer cp:Main.getInstance().getChatPlayerHandler().getOnlinePlayers()) if(cp.getNameCommand().toLowerCase().startsWith(args[0].toLowerCase())) complete.add(cp.getNameCommand());
			break;
		case 2:
			// An unknown first argument yields no language suggestions, so getLanguages is never
			// called on null.
			if(Main.getInstance().getChatPlayerHandler().getChatPlayer(args[0]) == null) break;
			for(final Language lang:Main.getInstance().getChatPlayerHandler().getChatPlayer(args[0]).getLanguages()) if(lang.getName().toLowerCase().startsWith(args[1].toLowerCase())) complete.add(lang.getName());
			break;
		}
		return complete;
	}

}
