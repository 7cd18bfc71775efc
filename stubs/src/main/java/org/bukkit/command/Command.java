package org.bukkit.command;

/**
 * Stand-in for a Bukkit command; getName() is the name as plugin.yml writes it.
 */
public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
