package de.meta.core.database.player;

import de.meta.core.database.AbstractDatabase;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * One player's database, DBFOLDER/Player/UUID.db. Each plug-in keeps its keys under its name, such
 * as Chat.Languages. A change through set() fires PlayerDatabaseChangeEvent.
 */
public class PlayerDatabase extends AbstractDatabase {
	private final UUID uuid;

	public PlayerDatabase(UUID uuid) {
		super("Player" + File.separator + uuid);
		this.uuid = uuid;
	}

	@Override
	protected void onChange() {
		Bukkit.getPluginManager().callEvent(new PlayerDatabaseChangeEvent(this));
	}

	public Object get(Plugin plugin, String... path) {
		return get(key(plugin, path));
	}

	public ChatColor getChatColor(Plugin plugin, String... path) {
		return getChatColor(key(plugin, path));
	}

	public void set(Object value, Plugin plugin, String... path) {
		set(value, key(plugin, path));
	}

	public void setNoReload(Object value, Plugin plugin, String... path) {
		setNoReload(value, key(plugin, path));
	}

	/** Writes the value only where the database has none. */
	public void addDefault(Object value, Plugin plugin, String... path) {
		if (get(plugin, path) == null) {
			setNoReload(value, plugin, path);
		}
	}

	public UUID getUUID() {
		return uuid;
	}

	/** The online player, or null. */
	public Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}

	/** Whether the player is online and has every permission named. */
	public boolean hasPermission(String... permissions) {
		Player p = getPlayer();
		if (p == null) {
			return false;
		}
		for (String permission : permissions) {
			if (!p.hasPermission(permission)) {
				return false;
			}
		}
		return true;
	}

	private static String key(Plugin plugin, String... path) {
		return plugin.getName() + "." + String.join(".", path);
	}
}
