/*
 * Suggests arguments for the allow command: online players' command names for the first argument,
 * and the names of all known languages for the second, both by case-insensitive prefix. Later
 * arguments get an empty list.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.CommandSender;

public class AllowTabComplete implements TabCompleteInterface {

	@Override
	public Collection<String> execute(final CommandSender sender, final String[] args) {
		final ArrayList<String> complete = new ArrayList<String>();
		switch(args.length) {
		case 1:
			// An empty argument matches every player, since every string starts with "".
			for(final ChatPlayer cp:Main.getInstance().getChatPlayerHandler().getOnlinePlayers()) if(cp.getNameCommand().toLowerCase().startsWith(args[0].toLowerCase())) complete.add(cp.getNameCommand());
			break;
		case 2:
			for(final Language lang:Main.getInstance().getLanguageHandler().getLanguages()) if(lang.getName().toLowerCase().startsWith(args[1].toLowerCase())) complete.add(lang.getName());
			break;
		}
		return complete;
	}

}
