package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

/**
 * Stand-in for a Bukkit player. What the player receives goes to the stand-in server's output as
 * "[NAME] TEXT". Ops have every permission, others none.
 */
public class Player implements CommandSender {
	private final String name;
	private final UUID uniqueId;
	private final Consumer<String> output;
	private String displayName;
	private String customName;
	private boolean customNameVisible;
	private String playerListName;
	private Location location;
	private boolean online;
	private boolean op;

	/** An offline-mode player: the UUID comes from the name, as the server derives it. */
	public Player(String name, Location location, Consumer<String> output) {
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.displayName = name;
		this.location = location;
		this.output = output;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean visible) {
		this.customNameVisible = visible;
	}

	public void setPlayerListName(String playerListName) {
		this.playerListName = playerListName;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public boolean hasPermission(Permission permission) {
		// The permission's declared default is ignored here, whereas Bukkit gives a permission
		// with default true to everyone and one with default false to no one.
		return hasPermission(permission.getName());
	}

	@Override
	public void sendMessage(String message) {
		output.accept("[" + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Location, volume and pitch are ignored; the player only gets a line naming the sound.
		output.accept("[" + name + "] sound " + sound);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	/** Chat components reach the player as their legacy text. */
	public class Spigot {
		public void sendMessage(BaseComponent... components) {
			Player.this.sendMessage(BaseComponent.toLegacyText(components));
		}
	}
}
