/*
 * Records loaded plug-ins and sends each event to every registered handler whose parameter type
 * matches the event.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plug-in manager: the loaded plug-ins and their event handlers. Handlers run
 * by priority, LOWEST first, then in the order registered.
 */
public class PluginManager {
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	private record Handler(Plugin plugin, Listener listener, Method method) {
		int priority() {
			return method.getAnnotation(EventHandler.class).priority().ordinal();
		}
	}

	public void addPlugin(JavaPlugin plugin) {
		plugins.add(plugin);
	}

	/** Forgets every plug-in, as a reload does after disabling them (which removed their handlers). */
	public void clearPlugins() {
		plugins.clear();
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public Plugin getPlugin(String name) {
		for (Plugin p : plugins) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public Permission getPermission(String name) {
		for (Plugin p : plugins) {
			if (p.getDescription().getPermissions().containsKey(name)) {
				return new Permission(name);
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods, inherited ones included, are found here; Bukkit also scans the
		// class's own non-public methods.
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				synchronized (handlers) {
					handlers.add(new Handler(plugin, listener, m));
				}
			}
		}
	}

	/** A handler that throws is reported, and the others still run. */
	public void callEvent(Event event) {
		List<Handler> called = new ArrayList<>();
		synchronized (handlers) {
			for (Handler h : handlers) {
				// The EventHandler ignoreCancelled flag is not checked, so unlike Bukkit, handlers
				// marked with it still get cancelled events.
				if (h.method.getParameterTypes()[0].isInstance(event)) {
					called.add(h);
				}
			}
		}
		called.sort(Comparator.comparingInt(Handler::priority));
		for (Handler h : called) {
			try {
				h.method.invoke(h.listener, event);
			} catch (Exception e) {
				System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName());
				(e.getCause() != null ? e.getCause() : e).printStackTrace();
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		JavaPlugin p = (JavaPlugin) plugin;
		if (p.isEnabled()) {
			return;
		}
		p.setEnabled(true);
		try {
			p.onEnable();
		} catch (Throwable t) {
			System.err.println("Error occurred while enabling " + p.getName());
			t.printStackTrace();
		}
		callEvent(new PluginEnableEvent(p));
	}

	/** As in Bukkit, listeners hear PluginDisableEvent before onDisable; then they are removed. */
	public void disablePlugin(Plugin plugin) {
		JavaPlugin p = (JavaPlugin) plugin;
		if (!p.isEnabled()) {
			return;
		}
		callEvent(new PluginDisableEvent(p));
		try {
			p.setEnabled(false);
			p.onDisable();
		} catch (Throwable t) {
			System.err.println("Error occurred while disabling " + p.getName());
			t.printStackTrace();
		}
		synchronized (handlers) {
			handlers.removeIf(h -> h.plugin == p);
		}
	}
}
