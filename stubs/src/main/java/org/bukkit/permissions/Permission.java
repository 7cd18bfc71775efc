package org.bukkit.permissions;

/**
 * Stand-in for a Bukkit permission, as a plugin.yml declares it.
 */
public class Permission {
	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Permission{" + name + "}";
	}
}
