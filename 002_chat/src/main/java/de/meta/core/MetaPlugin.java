package de.meta.core;

import de.meta.core.database.AbstractDatabaseHandler;
import de.meta.core.database.player.PlayerDatabase;
import de.meta.core.database.player.PlayerDatabaseCreationEvent;
import de.meta.core.database.player.PlayerDatabaseLoadEvent;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base of a plug-in on the core library. After enable() it loads the databases of every handler
 * made during it, in the order made, then announces each stored player database. A player who has
 * none gets one at login.
 */
public abstract class MetaPlugin extends JavaPlugin implements Listener {
	private final HashMap<UUID, PlayerDatabase> playerDatabases = new HashMap<>();

	public abstract void enable();

	public abstract void disable();

	public String getPluginName() {
		return getName();
	}

	@Override
	public void onEnable() {
		// Registered first, so a new player's database exists before the plug-in's own login
		// handlers run.
		Bukkit.getPluginManager().registerEvents(this, this);
		AbstractDatabaseHandler.takeCreated();
		enable();
		for (AbstractDatabaseHandler handler : AbstractDatabaseHandler.takeCreated()) {
			handler.loadDatabase();
		}
		File[] files = new File(Main.getDbFolderName(), "Player").listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().endsWith(".db")) {
					PlayerDatabase db = new PlayerDatabase(UUID.fromString(f.getName().replaceAll("\\.db$", "")));
					playerDatabases.put(db.getUUID(), db);
					Bukkit.getPluginManager().callEvent(new PlayerDatabaseLoadEvent(db));
				}
			}
		}
	}

	@Override
	public void onDisable() {
		disable();
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void createPlayerDatabase(PlayerLoginEvent e) {
		if (!playerDatabases.containsKey(e.getPlayer().getUniqueId())) {
			PlayerDatabase db = new PlayerDatabase(e.getPlayer().getUniqueId());
			playerDatabases.put(db.getUUID(), db);
			Bukkit.getPluginManager().callEvent(new PlayerDatabaseCreationEvent(db, e.getPlayer()));
		}
	}
}
