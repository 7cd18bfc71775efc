/*
 * Plugin entry point that runs its own day cycle. onEnable loads the config, turns off vanilla
 * daylight, resolves the configured worlds and builds Time, which it starts when RunAtStart is
 * set. Time's thread then calls addTime and reads settings through getConfig on every pass.
 * Commands change those settings at runtime, so most changes apply on Time's next loop.
 */
package de.velbevo.meta.dnc;

import de.velbevo.meta.Meta_Core.ConfigManager;
import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private MetaLogger log;

	/**
	 * Only worlds that resolved when the plugin was enabled; addTime advances just these.
	 */
	private ArrayList<World> worlds;

	private Time time;

	private File configFile;

	private YamlConfiguration config;

	public void onEnable() {
		log = new MetaLogger(this);

		// Must come before loadWorlds and Time, because both read the config it creates.
		loadDefaults();

		// The plugin advances the time itself, so the vanilla daylight cycle
		// is turned off.
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "gamerule doDaylightCycle false");
		log.INFO("doDaylightCycle is set to false");

		loadWorlds();

		time = new Time(this);

		if (config.getBoolean("RunAtStart"))
			time.start();

		log.ONLINE();
	}
	
	public void onDisable() {
		// stop joins the thread, so no further time changes happen once disable returns.
		if (time.isRunning())
			time.stop();
		
		log.OFFLINE();
	}

	/**
	 * Returning false makes Bukkit show the command's usage text, which covers a wrong state or a
	 * wrong argument count.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		switch (cmd.getName().toLowerCase()) {

		case "start": {
			if (!time.isRunning()) {
				time.start();
			} else {
				return false;
			}
			return true;
		}

		case "pause": {
			if (time.isRunning()) {
				time.stop();
			} else {
				return false;
			}
			return true;
		}

		case "getdaylenght": {
			sender.sendMessage("Daylenght is " + config.getLong("Lenght.Day") + "s.");
			return true;
		}

		case "setdaylenght": {
			if (args.length == 1) {
				config.set("Lenght.Day", Long.parseLong(args[0]));
				saveConfigs();
			} else {
				return false;
			}
			return true;
		}

		case "setthreadsleep": {
			if (args.length == 1) {
				config.set("Lenght.ThreadSleep", Long.parseLong(args[0]));
				saveConfigs();
			} else {
				return false;
			}
			return true;
		}

		case "setrunatstart": {
			// Accepts true or false in any letter case, so a typo is reported as usage instead of
			// silently turning into false.
			if (args.length == 1 && (args[0].toLowerCase().equals("true") || args[0].toLowerCase().equals("false"))) {
				config.set("RunAtStart", Boolean.parseBoolean(args[0]));
				saveConfigs();
			} else {
				return false;
			}
			return true;
		}

		// The toggles only change the in-memory config, which Time and Church read on each pass,
		// so the change takes effect right away.
		case "togglewarnmessage": {
			if (config.getBoolean("WarnMessages")) {
				config.set("WarnMessages", false);
			} else {
				config.set("WarnMessages", true);
			}
			return true;
		}

		case "togglechurch": {
			if (config.getBoolean("Church.enabled")) {
				config.set("Church.enabled", false);
				sender.sendMessage("Church disabled");
			} else {
				config.set("Church.enabled", true);
				sender.sendMessage("Church enabled");
			}
			return true;
		}

		case "togglebroadcast": {
			if (config.getBoolean("Church.Broadcast")) {
				config.set("Church.Broadcast", false);
				sender.sendMessage("Broadcast disabled");
			} else {
				config.set("Church.Broadcast", true);
				sender.sendMessage("Broadcast enabled");
			}
			return true;
		}

		case "togglegong": {
			if (config.getBoolean("Church.Gong")) {
				config.set("Church.Gong", false);
				sender.sendMessage("Gong disabled");
			} else {
				config.set("Church.Gong", true);
				sender.sendMessage("Gong enabled");
			}
			return true;
		}
		
		case "setchurchlocation": {
			if ( sender instanceof Player ) {
				config.set("Church.Location.World", ((Player) sender).getLocation().getWorld().getName());
				config.set("Church.Location.X", ((Player) sender).getLocation().getBlockX());
				config.set("Church.Location.Y", ((Player) sender).getLocation().getBlockY());
				config.set("Church.Location.Z", ((Player) sender).getLocation().getBlockZ());
				// Calls the inherited saveConfig, not saveConfigs, so loadDefaults is not run
				// afterwards.
				saveConfig();
			} else {
				sender.sendMessage( "Commandperformer has to be a Player!" );
			}
			return true;
		}
		
		case "setrange": {
			if ( args.length == 1 ) {
				config.set( "Church.Range", Integer.parseInt( args[0]) );
				saveConfig();
			} else {
				return false;
			}
			return true;
		}

		default:
			return false;
		}
	}

	/**
	 * Runs on Time's thread. The sum is cast to long, so for example full time 1000 plus 2.7
	 * becomes 1002; Time subtracts the whole part it handed over. A failure in one world is logged
	 * and that world skips this step.
	 */
	public void addTime(double d) {
		for (World w : worlds)
			try {
				w.setFullTime((long) (w.getFullTime() + d));
			} catch (Exception e) {
				log.WARN("Had Problem. Skipped a Frame.");
			}
	}

	private void loadWorlds() {
		worlds = new ArrayList<World>();
		for (String s : config.getStringList("Worlds"))
			try {
				// requireNonNull turns an unknown world name into an exception, so that name is
				// logged and left out.
				worlds.add(Objects.requireNonNull(Bukkit.getWorld(s)));
			} catch (Exception e) {
				log.ERROR("World " + s + " does not exist");
			}
	}

	private void saveConfigs() {
		try {
			config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reloads from disk, which replaces the config object with a fresh one read from the saved
		// file.
		loadDefaults();
	}

	/**
	 * Creates config.yml if needed, loads it and fills in any missing keys, then writes it back.
	 * The Worlds default lists every world loaded at enable time, and the church world defaults to
	 * the first one, so at least one world must be loaded.
	 */
	private void loadDefaults() {
		new ConfigManager(this).createConfig("config.yml");
		configFile = new ConfigManager(this).getConfig("config.yml");
		config = YamlConfiguration.loadConfiguration(configFile);
		config.options().copyDefaults(true);
		config.addDefault("RunAtStart", true);
		config.addDefault("Lenght.Day", 24000);
		config.addDefault("Lenght.ThreadSleep", 10);
		config.addDefault("WarnMessages", true);
		config.addDefault("Church.enabled", true);
		config.addDefault("Church.Broadcast", true);
		config.addDefault("Church.Gong", true);
		config.addDefault("Church.Range", 0);
		config.addDefault("Church.Location.World", Bukkit.getWorlds().get(0).getName());
		config.addDefault("Church.Location.X", 1);
		config.addDefault("Church.Location.Y", 1);
		config.addDefault("Church.Location.Z", 1);
		config.addDefault("Church.Time.12h", false);
		config.addDefault("Church.Message.Color", "YELLOW");
		config.addDefault("Church.Message.First", "Es ist");
		config.addDefault("Church.Message.Last", "Uhr");
		ArrayList<String> worlds = new ArrayList<String>();
		for (World w : Bukkit.getWorlds())
			worlds.add(w.getName());
		config.addDefault("Worlds", worlds);
		config.options().copyDefaults(true);
		try {
			config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns this plugin's own YamlConfiguration instead of the inherited one, so Time and Church
	 * see every value set by the commands.
	 */
	@Override
	public YamlConfiguration getConfig() {
		return config;
	}

	public MetaLogger getLog() {
		return log;
	}
}
