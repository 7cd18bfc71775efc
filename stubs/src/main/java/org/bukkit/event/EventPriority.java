package org.bukkit.event;

/**
 * Stand-in for Bukkit's event priorities, called LOWEST first.
 */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
