package org.bukkit.command;

import org.bukkit.permissions.Permission;

/**
 * Stand-in for Bukkit's command sender: a player or the console.
 */
public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);

	boolean hasPermission(Permission permission);

	boolean isOp();
}
