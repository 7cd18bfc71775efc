/*
 * Completes the edit command one level at a time. The first argument picks a kind (Volume,
 * Language, Player or end), the second an existing object of that kind, the third a property of
 * that kind, and the fourth a ChatColor name when the property is color. Matching is by
 * case-insensitive prefix, and an empty argument lists every choice at its level.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;
import de.velbevo.meta.chat.volume.Volume;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class EditTabComplete implements TabCompleteInterface {

	@Override
	public Collection<String> execute(final CommandSender sender, final String[] args) {
		final ArrayList<String> complete = new ArrayList<String>();
		switch(args.length) {
		case 1:
			if(args[0].isEmpty()) {
				complete.add("Language"); complete.add("Volume");
				complete.add("Player");
				complete.add("end");
			} else {
				if(args[0].toLowerCase().startsWith("v")) complete.add("Volume");
				if(args[0].toLowerCase().startsWith("l")) complete.add("Language");
				if(args[0].toLowerCase().startsWith("p")) complete.add("Player");
				if(args[0].toLowerCase().startsWith("e")) complete.add("end");
			}
			break;
		case 2:
			// end takes no further arguments, so it has no case here and gets an empty list.
			switch(args[0].toLowerCase()) {
			case "volume":
				for(final Volume vol:Main.getInstance().getVolumeHandler().getVolumes()) if(vol.getName().toLowerCase().startsWith(args[1].toLowerCase())) complete.add(vol.getName());
				break;
			case "language":
				for(final Language lang:Main.getInstance().getLanguageHandler().getLanguages()) if(lang.getName().toLowerCase().startsWith(args[1].toLowerCase())) complete.add(lang.getName());
				break;
			case "player":
				for(final ChatPlayer cp:Main.getInstance().getChatPlayerHandler().getOnlinePlayers()) if(cp.getNameCommand().toLowerCase().startsWith(args[1].toLowerCase())) complete.add(cp.getNameCommand());
				break;
			}
			break;
		case 3:
			switch(args[0].toLowerCase()) {
			case "language":
				if(args[2].isEmpty()) {
					complete.add("Name"); complete.add("Command");complete.add("Prefix");complete.add("Color");
					complete.add("True_Translation");
					complete.add("Quiet");
				} else {
					if(args[2].toLowerCase().startsWith("n")) complete.add("Name");
					// Command and Color share "co", so "c" or "co" offers both, while "com" or
					// "col" narrows to one. Example: "col" adds only Color.
					if(args[2].toLowerCase().startsWith("c")) {
						if(args[2].toLowerCase().startsWith("com")) complete.add("Command");
						else if(args[2].toLowerCase().startsWith("col")) complete.add("Color");
						else { complete.add("Command"); complete.add("Color"); }
					}
					if(args[2].toLowerCase().startsWith("p")) complete.add("Prefix");
					if(args[2].toLowerCase().startsWith("t")) complete.add("True_Translation");
					if(args[2].toLowerCase().startsWith("q")) complete.add("Quiet");
				}
				break;
			// Volumes offer Range where languages offer True_Translation and Quiet; the other
			// properties are the same.
			case "volume":
				if(args[2].isEmpty()) {
					complete.add("Name"); complete.add("Command");complete.add("Prefix");complete.add("Color");
					complete.add("Range");
				} else {
					if(args[2].toLowerCase().startsWith("n")) complete.add("Name");
					if(args[2].toLowerCase().startsWith("c")) {
						if(args[2].toLowerCase().startsWith("com")) complete.add("Command");
						else if(args[2].toLowerCase().startsWith("col")) complete.add("Color");
						else { complete.add("Command"); complete.add("Color"); }
					}
					if(args[2].toLowerCase().startsWith("p")) complete.add("Prefix");
					if(args[2].toLowerCase().startsWith("r")) complete.add("Range");
				}
				break;
			// Players only offer Name and Color.
			case "player":
				if(args[2].isEmpty()) {
					complete.add("Name"); complete.add("Color");
				} else {
					if(args[2].toLowerCase().startsWith("n")) complete.add("Name");
					if(args[2].toLowerCase().startsWith("c")) complete.add("Color");
				}
				break;
			}
			break;
		case 4:
			// ChatColor constants are upper case, so the typed text is upper-cased here. Only the
			// third argument is checked, so any kind offering Color gets these names. Example:
			// "gr" matches GRAY and GREEN.
			if(args[2].toLowerCase().equals("color")) for(final ChatColor c:ChatColor.values()) if(c.name().startsWith(args[3].toUpperCase())) complete.add(c.name());
			break;
		}
		return complete;
	}

}
