package org.bukkit.event;

/**
 * Stand-in for Bukkit's handler list. Each event class holds one; the stand-in PluginManager keeps
 * the registered handlers itself.
 */
public class HandlerList {
}
