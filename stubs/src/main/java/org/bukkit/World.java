package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Stand-in for a Bukkit world: its name, its clock and the players in it.
 */
public class World {
	private final String name;
	private volatile long fullTime;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The time of day, 0 to 23999. */
	public long getTime() {
		return fullTime % 24000;
	}

	public long getFullTime() {
		return fullTime;
	}

	public void setFullTime(long time) {
		fullTime = time;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getWorld() == this) {
				players.add(p);
			}
		}
		return players;
	}
}
