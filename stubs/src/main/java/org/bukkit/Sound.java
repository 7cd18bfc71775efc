package org.bukkit;

/**
 * Stand-in for Bukkit's sounds: the one the project plays.
 */
public enum Sound {
	NOTE_PIANO
}
