/*
 * Keeps the ChatHandler in step with joins and quits. On join it builds a ChatPlayer from the
 * player's saved YAML or from defaults, registers it, sets the join message and syncs the
 * nickname. On quit it sets the quit message, saves the ChatPlayer and unregisters it. The
 * constructor registers the listener with Bukkit itself, so building it once in Main.onEnable is
 * enough.
 */
package de.velbevo.meta.Meta_Chat;

import de.inventivegames.nickname.Nicks;
import de.velbevo.meta.Meta_Chat.Objects.ChatPlayer;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class PlayerListener implements Listener {
	private Main main;
	private ChatHandler handler;

	public PlayerListener(Plugin pl, ChatHandler handler) {
		// The cast assumes the plugin passed in is Main; any other plugin throws
		// ClassCastException.
		main = (Main) pl;
		this.handler = handler;

		Bukkit.getPluginManager().registerEvents(this, pl);
	}

	@EventHandler
	public void PlayerJoin(PlayerJoinEvent PJE) {
		
		ChatPlayer cp = null;
		
		if (new File(main.getSrc().getAbsoluteFile() + File.separator + "Player" + File.separator
				+ PJE.getPlayer().getUniqueId().toString() + ".yml").exists()) {
			FileConfiguration config = YamlConfiguration
					.loadConfiguration(new File(main.getSrc().getAbsoluteFile() + File.separator + "Player"
							+ File.separator + PJE.getPlayer().getUniqueId().toString() + ".yml"));
			cp = new ChatPlayer(PJE.getPlayer(), config, handler);
			handler.addPlayer(cp);
		} else {
			cp = new ChatPlayer(PJE.getPlayer(), main);
			handler.addPlayer(cp);
		}
		// An empty join message leaves the server's default; otherwise the formatted name is
		// prepended.
		if (!main.getConfigClass().getJoinMessage().equals("")) {
			PJE.setJoinMessage(
					handler.getChatPlayer(PJE.getPlayer()).getName() + " " + main.getConfigClass().getJoinMessage());
		}

		// Same precedence as in Main: clear first, then color, then the raw name.
		if(Main.NickNamerBoolean){
			if( main.getConfigClass().getNickNameClear()){
				Nicks.setNick(cp.getPlayer().getUniqueId(), "");
			} else if( main.getConfigClass().getNickNameColor()){
				Nicks.setNick(cp.getPlayer().getUniqueId(), cp.getName());
			} else {
				Nicks.setNick(cp.getPlayer().getUniqueId(), cp.getNameRaw());
			}
		}
		
	}

	@EventHandler
	public void PlayerLeave(PlayerQuitEvent PQE) {
		if (!main.getConfigClass().getLeaveMessage().isEmpty()) {
			PQE.setQuitMessage((handler.getChatPlayer(PQE.getPlayer()).getName() + " "
					+ main.getConfigClass().getLeaveMessage()));
		} else {
			// Unlike joins, an empty configured leave message suppresses the quit message
			// entirely.
			PQE.setQuitMessage("");
		}
		// Saving happens before removePlayer so the state is written while the player is still
		// registered.
		handler.getChatPlayer(PQE.getPlayer()).save();
		handler.removePlayer(handler.getChatPlayer(PQE.getPlayer()));
	}
}
