/*
 * Lets a player holding "admin.follow" see another player's chat. execute records the sender as a
 * follower of the player named by the joined arguments. On each PostAsyncPlayerChatEvent, the
 * listener forwards the followed player's compiled message to followers who are not among the
 * event's players, recolored dark green. Both methods are synchronized on this instance, so
 * registering a follow and dispatching chat never interleave over bindingMap. The constructor
 * registers the listener, so each instance listens separately.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.logger.Logger;
import de.meta.core.util.Util;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.events.PostAsyncPlayerChatEvent;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class Follow implements CommandInterface, Listener{

	/**
	 * Keys are followed players; each list holds that player's followers, with no duplicates.
	 */
	private HashMap<ChatPlayer, ArrayList<ChatPlayer>> bindingMap = new HashMap<ChatPlayer, ArrayList<ChatPlayer>>();
	
	public Follow() {
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
	}
	
	
	
	@Override
	public synchronized boolean execute(CommandSender sender, String[] args) {
		
		Logger.write(Main.getInstance(), Logger.Level.DEBUG, Bukkit.getPluginManager().getPermission("admin.follow"));
		
		if (sender.hasPermission(Bukkit.getPluginManager().getPermission("admin.follow"))) {
			// A non-player sender yields null here and gets "You need to be a Player."
			ChatPlayer follower = sender instanceof Player ? Main.getInstance().getChatPlayerHandler().getChatPlayer((Player) sender) : null;
			if (follower != null) {
				// The whole argument list, joined by Util.bindArray, is used as the player name.
				ChatPlayer p = Main.getInstance().getChatPlayerHandler().getChatPlayer(Util.bindArray(args));
				if (p == null) {
					sender.sendMessage("Player not found!");
					return true;
				}
				ArrayList<ChatPlayer> followers;
				
				if (bindingMap.containsKey(p)) {
					followers = bindingMap.get(p);
					// Following the same player twice leaves the list unchanged.
					if (!followers.contains(follower)) {
						followers.add(follower);
					}
				} else {
					followers = new ArrayList<ChatPlayer>();
					followers.add(follower);
				}
				
				// The put is needed to store a newly created list; for an existing list it stores
				// the same object again.
				bindingMap.put(p, followers);
				return true;
			}
			sender.sendMessage("You need to be a Player.");
			return true;
		}
		
		sender.sendMessage("You don't have the required Permission. (admin.follow)");
		return true;
	}
	
	@EventHandler
	public synchronized void playerChat(PostAsyncPlayerChatEvent e) {
	    for (ChatPlayer p : bindingMap.keySet()) {
			if (e.getPlayers().contains(p)) {
				for (ChatPlayer k : bindingMap.get(p)) {
					if (!e.getPlayers().contains(k)) {
						// Every JSON "color":"…" whose value is lower-case letters, "+" or "_" is
						// rewritten, so "color":"gold" becomes "color":"dark_green".
						Util.sendCompiledMessage(k.getPlayer(), e.getCompiledStrings().get(p).replaceAll("\\\"color\\\":\\\"[a-z+_]*\\\"", "\\\"color\\\":\\\"dark_green\\\""));
					}
				}
			}
		}
	}

}
