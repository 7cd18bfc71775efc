/*
 * Puts this object in place of the tab completer of commands declared by other plugins, keeping
 * each command's previous completer so its suggestions still count. On completion it takes the
 * previous suggestions and swaps any that equal an online player's name, ignoring case, for that
 * player's getNameCommand value. It then adds every online player's name-command that starts with
 * the last typed argument. The constructor covers plugins already loaded, and the
 * PluginEnableEvent handler covers plugins enabled later.
 */
package de.velbevo.meta.chat.commands.tabcomplete;

import de.meta.core.logger.Logger;
import de.meta.core.logger.Logger.Level;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;

public class TabCompleteOverride implements Listener, TabCompleter {

	/**
	 * Maps each overridden command to the completer it had before; a stored null value means no
	 * earlier suggestions.
	 */
	private HashMap<Command, TabCompleter> originalCompleter;
	
	public TabCompleteOverride() {
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		originalCompleter = new HashMap<>();
		
		registerTabCompletes();
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		ArrayList<String> complete = new ArrayList<>();
		
		// With no stored completer, or a null result, the list starts empty and only player
		// name-commands are offered.
		if(originalCompleter.get(cmd) != null) {
			List<String> c = originalCompleter.get(cmd).onTabComplete(sender, cmd, alias, args);
			if(c != null) complete.addAll(c);
		}
		
		// Collections.replaceAll only sets elements and does not add or remove them, so the
		// for-each loop over the same list keeps going; a suggestion "alex" becomes the
		// name-command of online player Alex.
		for(String s : complete) {
			for(ChatPlayer p : Main.getInstance().getChatPlayerHandler().getOnlinePlayers()) {
				if(s.equalsIgnoreCase(p.getPlayer().getName())) {
					Collections.replaceAll(complete, s, p.getNameCommand());
				}
			}
		}
		
		for(ChatPlayer p : Main.getInstance().getChatPlayerHandler().getOnlinePlayers()) {
			// This is a case-insensitive prefix match on the last argument: "al" matches "Alex",
			// and an empty last argument matches every player; the contains check keeps out
			// duplicates left by the replacement step.
			if(p.getNameCommand().toLowerCase().startsWith(args[args.length-1].toLowerCase()) && !complete.contains(p.getNameCommand())) complete.add(p.getNameCommand());
		}
		
		return complete;
	}
	
	@EventHandler
	public void onLastPluginEnable(PluginEnableEvent e) {
		registerTabCompletes(e.getPlugin());
	}
	
	private void registerTabCompletes(Plugin p) {
		try {
			Logger.write(Main.getInstance(), Level.INFO, "Load Tabcomplete: " + p.getName());
			for(String key : p.getDescription().getCommands().keySet()) {
				try {
					// Bukkit.getPluginCommand returns null for unknown names, so getTabCompleter
					// throws; the command is then logged and skipped, and no override is set
					// without a saved original.
					originalCompleter.put(Bukkit.getPluginCommand(key.toLowerCase()), Bukkit.getPluginCommand(key.toLowerCase()).getTabCompleter());
				} catch(Exception e) {
					Logger.write(Main.getInstance(), Level.WARN, "Couldn't save and add TabComplete of Command " + key.toLowerCase());
					continue;
				}
				try {
					Bukkit.getPluginCommand(key.toLowerCase()).setTabCompleter(this);
				} catch(Exception e) {
					Logger.write(Main.getInstance(), Level.WARN, "Couldn't add TabComplete of Command " + key.toLowerCase());
				}
			}
		} catch (Exception e) {
			Logger.write(Main.getInstance(), Level.WARN, "Couldn't load: " + p.getName());
		}
	}
	
	private void registerTabCompletes() {
		for(Plugin p : Bukkit.getPluginManager().getPlugins()) {
			// Commands of this plugin keep their own completers.
			if(p.equals(Main.getInstance())) continue;
			
			try {
				Logger.write(Main.getInstance(), Level.INFO, "Load Tabcomplete: " + p.getName());
				for(String key : p.getDescription().getCommands().keySet()) {
					try {
						// Unlike the per-plugin variant, a failure here does not skip the
						// setTabCompleter attempt below.
						originalCompleter.put(Bukkit.getPluginCommand(key.toLowerCase()), Bukkit.getPluginCommand(key.toLowerCase()).getTabCompleter());
					} catch(Exception e) {
						Logger.write(Main.getInstance(), Level.WARN, "Couldn't save TabComplete of Command " + key.toLowerCase());
					}
					try {
						Bukkit.getPluginCommand(key.toLowerCase()).setTabCompleter(this);
					} catch(Exception e) {
						Logger.write(Main.getInstance(), Level.WARN, "Couldn't add TabComplete of Command " + key.toLowerCase());
					}
				}
			} catch (Exception e) {
				Logger.write(Main.getInstance(), Level.WARN, "Couldn't load: " + p.getName());
			}
		}
	}
}
