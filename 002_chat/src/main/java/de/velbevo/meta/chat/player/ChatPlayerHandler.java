/*
 * Keeps two lists of ChatPlayer objects: allPlayers has one per loaded or created PlayerDatabase,
 * and players holds only those online. Database load and creation events build entries. Join and
 * quit move them in and out of the online list, change events trigger reload, and this plugin's
 * disable saves online players. Name lookups try the chat name before the account name.
 */
package de.velbevo.meta.chat.player;

import de.meta.core.database.player.PlayerDatabase;
import de.meta.core.database.player.PlayerDatabaseChangeEvent;
import de.meta.core.database.player.PlayerDatabaseCreationEvent;
import de.meta.core.database.player.PlayerDatabaseLoadEvent;
import de.meta.core.logger.Logger;
import de.velbevo.meta.chat.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;

public class ChatPlayerHandler implements Listener {
	private ArrayList<ChatPlayer> players;
	private ArrayList<ChatPlayer> allPlayers;

	public ChatPlayerHandler() {
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.players = new ArrayList<ChatPlayer>();
		this.allPlayers = new ArrayList<ChatPlayer>();
	}

	/**
	 * Case-insensitive substring match. Underscores in the query count as spaces for chat names
	 * only, so "red_f" finds "Red Fox". The first hit in list order wins.
	 */
	public ChatPlayer getChatPlayer(String namePart) {
		for (ChatPlayer cp : this.players)
			if (cp.getName().toLowerCase()
					.contains(namePart.toLowerCase().replaceAll("_", " "))) return cp;
		for (ChatPlayer cp : this.players) {
			if (cp.getPlayer().getName().toLowerCase()
					.contains(namePart.toLowerCase())) return cp;
		}
		return null;
	}

	/**
	 * Same order as the partial lookup, but the whole name must match.
	 */
	public ChatPlayer getChatPlayerExact(String name) {
		for (ChatPlayer cp : this.players)
			if (cp.getName().equalsIgnoreCase(name.replaceAll("_", " "))) return cp;
		for (ChatPlayer cp : this.players) {
			if (cp.getPlayer().getName().equalsIgnoreCase(name)) return cp;
		}
		return null;
	}

	/**
	 * Searches online players only, so it returns null before the join handler has added them.
	 */
	public ChatPlayer getChatPlayer(Player p) {
		for (ChatPlayer cp : this.players) {
			if (cp.getDatabase().getUUID().equals(p.getUniqueId())) {
				return cp;
			}
		}
		return null;
	}

	public ChatPlayer getLoadedChatPlayer(Player p) {
		for (ChatPlayer cp : this.allPlayers) {
			if (cp.getDatabase().getUUID().equals(p.getUniqueId())) {
				return cp;
			}
		}
		return null;
	}

	/**
	 * Shallow copies, so callers can iterate while the handler's lists change.
	 */
	public ArrayList<ChatPlayer> getOnlinePlayers() {
		return (ArrayList<ChatPlayer>) this.players.clone();
	}

	public ArrayList<ChatPlayer> getAllPlayers() {
		return (ArrayList<ChatPlayer>) this.allPlayers.clone();
	}

	/**
	 * Reloads every entry whose database equals the changed one.
	 */
	@EventHandler
	public void onPlayerDatabaseChangeEvent(PlayerDatabaseChangeEvent e) {
		for (ChatPlayer p : this.allPlayers) {
			if (p.getDatabase().equals(e.getDatabase())) {
				p.reload();
			}
		}
	}

	/**
	 * Builds an entry at most once per database. The player may be offline, so only online ones go
	 * to the online list. Defaults need a Player, and without one the NullPointerException is
	 * logged instead.
	 */
	@EventHandler
	public void onPlayerDatabaseLoad(PlayerDatabaseLoadEvent e) {
		if (!chatPlayerExistsAlready(e.getDatabase())) {
			ChatPlayer p = new ChatPlayer(e.getDatabase());
			allPlayers.add(p);
			if ((p.getPlayer() != null) && (p.getPlayer().isOnline())) {
				this.players.add(p);
			}

			try {
				addDefault(p.getDatabase(), p.getPlayer());
			} catch (NullPointerException ex) {
				Logger.write(Main.getInstance(), Logger.Level.MONITOR, "Could not add Default to Player: " + p.getDatabase().getUUID().toString());
			}
		}
	}

	@EventHandler
	public void onPlayerDatabaseCreation(PlayerDatabaseCreationEvent e) {
		// Defaults are added before construction here, the reverse of the load handler.
		addDefault(e.getDatabase(), e.getPlayer());
		if (!chatPlayerExistsAlready(e.getDatabase())) {
			ChatPlayer p = new ChatPlayer(e.getDatabase());
			allPlayers.add(p);
			if ((p.getPlayer() != null) && (p.getPlayer().isOnline())) {
				this.players.add(p);
			}
		}
	}

	@EventHandler
	public void onPlayerLogOut(PlayerQuitEvent e) {
		// Saves before removal; both calls look the player up in the online list.
		getChatPlayer(e.getPlayer()).save();
		this.players.remove(getChatPlayer(e.getPlayer()));
	}

	/**
	 * On the join, not the login, which may still be refused. LOWEST runs before the join message.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Only players already built from a loaded database are added.
		ChatPlayer p = getLoadedChatPlayer(e.getPlayer());
		if (p != null) players.add(p);
	}

	@EventHandler
	public void onPluginStop(PluginDisableEvent e) {
		// Only reacts to this plugin's own disable, and saves online players only.
		if (e.getPlugin().equals(Main.getInstance())) {
			for (ChatPlayer p : getOnlinePlayers()) {
				p.save();
			}
			return;
		}
	}

	private boolean chatPlayerExistsAlready(PlayerDatabase db) {
		for (ChatPlayer p : this.allPlayers) {
			if (p.getDatabase().equals(db)) {
				return true;
			}
		}
		return false;
	}

	private void addDefault(PlayerDatabase db, Player p) {
		// Chat name defaults to the display name and color to the configured
		// "DefaultPlayer.Color".
		db.addDefault(p.getDisplayName(), Main.getInstance(), "Name");
		db.addDefault(Main.getConfiguration().getChatColor("DefaultPlayer.Color").name(), Main.getInstance(), "Color");
	}
}
