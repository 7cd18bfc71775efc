/*
 * Extends Event directly, whereas Bukkit's extends PluginEvent.
 */
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's event when a plug-in is enabled.
 */
public class PluginEnableEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final Plugin plugin;

	public PluginEnableEvent(Plugin plugin) {
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
