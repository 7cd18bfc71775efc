/*
 * Routes tab completion for the chat commands and rewrites player command lines before they run.
 * The constructor registers one instance as an event listener and as tab completer for eight
 * commands. onTabComplete then builds a new completer for each request, chosen by the lower-cased
 * command name. onCommandPreprocess replaces words that name a chat player with that player's
 * account name.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class TabCompleteHandler implements TabCompleter, Listener {

	public TabCompleteHandler(final Main main) {
		Bukkit.getPluginManager().registerEvents(this, main);
		// getCommand returns null for a command missing from the plugin description, so each of
		// these names must be declared there.
		main.getCommand("edit").setTabCompleter(this);
		main.getCommand("allow").setTabCompleter(this);
		main.getCommand("disallow").setTabCompleter(this);
		main.getCommand("listLanguages").setTabCompleter(this);
		main.getCommand("create").setTabCompleter(this);
		main.getCommand("colors").setTabCompleter(this);
		main.getCommand("listVolumes").setTabCompleter(this);
		main.getCommand("private").setTabCompleter(this);
		new TabCompleteOverride();
	}

	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		final ArrayList<String> complete = new ArrayList<String>();
		// The command name is lower-cased, so every case label is lower case. colors and
		// listvolumes fall through to the empty list.
		switch(cmd.getName().toLowerCase()) {
		case "private":
			// These casts hold because each execute called here returns an ArrayList.
			return (List<String>) new PrivateTabComplete().execute(sender, args);
		case "colors":
			break;
		case "listlanguages":
			return (List<String>) new ListLanguagesTabComplete().execute(sender, args);
		case "disallow":
			return (List<String>) new DisallowTabComplete().execute(sender, args);
		case "allow":
			return (List<String>) new AllowTabComplete().execute(sender, args);
		case "create":
			return (List<String>) new CreateTabComplete().execute(sender, args);
		case "listvolumes":
			break;
		case "edit":
			return (List<String>) new EditTabComplete().execute(sender, args);
		}
		return complete;
	}

	/**
	 * HIGHEST runs after the lower priorities, so those listeners see the line as typed, and only
	 * MONITOR listeners see the rewrite.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommandPreprocess(final PlayerCommandPreprocessEvent e) {
		// The words come from the original message, so a name inserted by an earlier replacement
		// is not looked up again.
		String newCommand = e.getMessage();
		// Each word that getChatPlayerExact resolves is replaced, wherever it stands as a whole word
		// in the line, by that player's account name.
		for(final String s:e.getMessage().split(" ")) {
			final ChatPlayer cp = Main.getInstance().getChatPlayerHandler().getChatPlayerExact(s);
			if(cp != null) newCommand = newCommand.replaceAll("(?<=^| )" + Pattern.quote(s) + "(?= |$)", cp.getPlayer().getName());
		}
		e.setMessage(newCommand);
	}

}
