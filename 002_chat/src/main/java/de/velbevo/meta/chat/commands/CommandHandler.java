/*
 * Routes the plugin's fixed commands. The constructor binds nine command names to this executor
 * and creates the listener for language and volume shortcuts and the tab completer. onCommand
 * switches on the lower-cased command name and builds a fresh handler for each call. Follow is the
 * exception: one instance is kept in a field, so its follow map survives between calls and its
 * listener is registered once.
 */
package de.velbevo.meta.chat.commands;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.commands.tabcomplete.TabCompleteHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {
	
	private Follow follow = new Follow();
	
	public CommandHandler(Main main) {
		// Bukkit's getCommand returns null for a name the plugin does not declare, so each of
		// these names must be declared or construction fails.
		main.getCommand("edit").setExecutor(this);
		main.getCommand("allow").setExecutor(this);
		main.getCommand("disallow").setExecutor(this);
		main.getCommand("colors").setExecutor(this);
		main.getCommand("listLanguages").setExecutor(this);
		main.getCommand("listVolumes").setExecutor(this);
		main.getCommand("create").setExecutor(this);
		main.getCommand("private").setExecutor(this);
		main.getCommand("follow").setExecutor(this);
		
		new DynamicCommandExecutor(main);
		
		new TabCompleteHandler(main);
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Lower-casing the name is why "listLanguages" matches the case "listlanguages".
		switch (cmd.getName().toLowerCase()) {
		case "edit":
			return new Edit().execute(sender, args);
		case "allow":
			return new Allow().execute(sender, args);
		case "disallow":
			return new Disallow().execute(sender, args);
		case "colors":
			return new Colors().execute(sender, args);
		case "listlanguages":
			return new ListLanguages().execute(sender, args);
		case "listvolumes":
			return new ListVolumes().execute(sender, args);
		case "create":
			return new Create().execute(sender, args);
		case "private":
			return new PrivateMessage().execute(sender, args);
		case "follow":
			return follow.execute(sender, args);
		case "set":
			switch (args[0].toLowerCase()) {
			case "":
				break;
			case "name":
				break;
			}
			break;
		}
		// Unmatched names fall through to false, and Bukkit then prints the usage text.
		return false;
	}

}
