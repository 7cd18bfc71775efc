/*
 * Declares only a small subset of the methods of Bukkit's Server interface.
 */
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit server interface; org.bukkit.craftbukkit.StandInServer implements it.
 */
public interface Server {
	PluginManager getPluginManager();

	World getWorld(String name);

	List<World> getWorlds();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(UUID id);

	CommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	PluginCommand getPluginCommand(String name);
}
