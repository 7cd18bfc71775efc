package org.inventivetalent.nicknamer;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the NickNamer plug-in (the main class of stubs/plugins/NickNamer). Its nick manager
 * tells the console which nick and skin a player now shows.
 */
public class NickNamer extends JavaPlugin {
	private static final NickManager nickManager = new NickManager();

	public static NickManager getNickManager() {
		return nickManager;
	}

	public static class NickManager {
		public void setNick(UUID id, String nick) {
			Bukkit.getConsoleSender().sendMessage("[NickNamer] " + who(id) + " is shown as '" + nick + "'");
		}

		public void setSkin(UUID id, String skinOwner) {
			Bukkit.getConsoleSender().sendMessage("[NickNamer] " + who(id) + " wears the skin of " + skinOwner);
		}

		private static String who(UUID id) {
			Player p = Bukkit.getPlayer(id);
			return p != null ? p.getName() : id.toString();
		}
	}
}
