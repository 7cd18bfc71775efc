package org.bukkit.event;

/**
 * Stand-in for a Bukkit event. The stand-in calls every event, async or not, on the caller's
 * thread.
 */
public abstract class Event {

	public Event() {
	}

	public Event(boolean isAsync) {
	}

	public abstract HandlerList getHandlers();
}
