package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the game server (CraftBukkit): the host's part and no more. It runs in the folder
 * that is the server's, has the worlds "world" and "world_nether", loads the named plug-ins (jars
 * or folders with a plugin.yml) with one class loader, and takes console lines (see the README).
 */
public class StandInServer implements Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	/**
	 * Nothing here advances these worlds' clocks, whereas a real server moves world time forward
	 * every tick.
	 */
	private final List<World> worlds = List.of(new World("world"), new World("world_nether"));
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final List<File> files = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public boolean hasPermission(Permission permission) {
			return true;
		}

		@Override
		public boolean isOp() {
			return true;
		}
	};
	private boolean running = true;

	public StandInServer(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		server.load(Arrays.stream(args).map(File::new).toArray(File[]::new));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (server.running && (line = in.readLine()) != null) {
			server.handle(line);
		}
		server.stop();
		System.exit(0);
	}

	/** Loads every plug-in first, then enables them in the order named. */
	public void load(File... files) throws Exception {
		this.files.addAll(Arrays.asList(files));
		URL[] urls = new URL[files.length];
		for (int i = 0; i < files.length; i++) {
			urls[i] = files[i].toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
		List<JavaPlugin> loaded = new ArrayList<>();
		for (File file : files) {
			PluginDescriptionFile description = new PluginDescriptionFile(readPluginYml(file));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(this, description);
			pluginManager.addPlugin(plugin);
			loaded.add(plugin);
		}
		for (JavaPlugin plugin : loaded) {
			print("[" + plugin.getName() + "] Enabling " + plugin.getName());
			// As in Bukkit, a plug-in's commands exist from its enabling on.
			for (Map.Entry<String, Map<String, Object>> c : plugin.getDescription().getCommands().entrySet()) {
				Map<String, Object> keys = c.getValue() == null ? Map.of() : c.getValue();
				commands.put(c.getKey().toLowerCase(), new PluginCommand(c.getKey(), plugin,
						String.valueOf(keys.getOrDefault("description", "")), String.valueOf(keys.getOrDefault("usage", "/" + c.getKey()))));
			}
			pluginManager.enablePlugin(plugin);
		}
	}

	@SuppressWarnings("resource")
	private static InputStream readPluginYml(File file) throws Exception {
		if (file.isDirectory()) {
			return new FileInputStream(new File(file, "plugin.yml"));
		}
		JarFile jar = new JarFile(file);
		return jar.getInputStream(jar.getEntry("plugin.yml"));
	}

	/** One console line, as the README lists them. */
	public void handle(String line) {
		String[] w = line.trim().split(" ");
		try {
			if (line.matches("^\\S+: .*")) {
				String name = line.substring(0, line.indexOf(':'));
				playerTypes(online(name), line.substring(name.length() + 2));
			} else if (w[0].equals("join") && w.length == 2) {
				join(w[1]);
			} else if (w[0].equals("quit") && w.length == 2) {
				quit(online(w[1]));
			} else if (w[0].equals("op") && w.length == 2) {
				// Operators are kept only in memory here and are not written to ops.json as
				// CraftBukkit does.
				ops.add(w[1].toLowerCase());
				if (online.containsKey(w[1].toLowerCase())) {
					online(w[1]).setOp(true);
				}
				print("Made " + w[1] + " a server operator");
			} else if (w[0].equals("tp") && (w.length == 5 || w.length == 6)) {
				Player p = online(w[1]);
				World world = w.length == 6 ? getWorld(w[5]) : p.getWorld();
				p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			} else if (w[0].equals("tab") && w.length >= 3) {
				String command = line.substring(line.indexOf('/') + 1);
				print(String.valueOf(tabComplete(online(w[1]), command)));
			} else if (w[0].equals("time")) {
				for (World world : worlds) {
					print(world.getName() + ": " + world.getFullTime());
				}
			} else if (w[0].equals("stop")) {
				stop();
			} else if (w[0].equals("reload")) {
				reload();
			} else if (!line.isBlank()) {
				dispatchCommand(console, line.startsWith("/") ? line.substring(1) : line);
			}
		} catch (Exception e) {
			print("Cannot do that: " + e.getMessage());
		}
	}

	private Player online(String name) {
		Player p = online.get(name.toLowerCase());
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	private void join(String name) {
		if (online.containsKey(name.toLowerCase())) {
			throw new IllegalArgumentException(name + " is already online");
		}
		// Every player joins at 0, 64, 0 in the first world here, not at a saved position or the
		// world spawn as in CraftBukkit.
		Player p = new Player(name, new Location(worlds.get(0), 0, 64, 0), this::print);
		p.setOp(ops.contains(name.toLowerCase()));
		// Listeners cannot refuse the login here, since this event carries no result, whereas
		// Bukkit's PlayerLoginEvent can disallow it.
		pluginManager.callEvent(new PlayerLoginEvent(p));
		p.setOnline(true);
		synchronized (online) {
			online.put(name.toLowerCase(), p);
		}
		PlayerJoinEvent join = new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(join);
		broadcast(join.getJoinMessage());
	}

	private void quit(Player p) {
		PlayerQuitEvent quit = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
		pluginManager.callEvent(quit);
		synchronized (online) {
			online.remove(p.getName().toLowerCase());
		}
		p.setOnline(false);
		broadcast(quit.getQuitMessage());
	}

	/** A line starting with "/" is a command, anything else chat. */
	private void playerTypes(Player p, String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, text);
			pluginManager.callEvent(e);
			if (!e.isCancelled()) {
				dispatchCommand(p, e.getMessage().substring(1));
			}
			return;
		}
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, p, text);
		pluginManager.callEvent(e);
		if (!e.isCancelled()) {
			broadcast("<" + p.getDisplayName() + "> " + e.getMessage());
		}
	}

	private List<String> tabComplete(Player p, String commandLine) {
		String[] parts = commandLine.split(" ", -1);
		PluginCommand command = getPluginCommand(parts[0]);
		// Without a tab completer this gives an empty list, whereas Bukkit's PluginCommand then
		// asks the executor if it is a TabCompleter and falls back to player names.
		if (command == null || command.getTabCompleter() == null) {
			return List.of();
		}
		return command.getTabCompleter().onTabComplete(p, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	private void broadcast(String message) {
		if (message == null || message.isEmpty()) {
			return;
		}
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
		print(message);
	}

	/** Disables the plug-ins, last enabled first. */
	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		disablePlugins();
	}

	private void disablePlugins() {
		Plugin[] plugins = pluginManager.getPlugins();
		for (int i = plugins.length - 1; i >= 0; i--) {
			print("[" + plugins[i].getName() + "] Disabling " + plugins[i].getName());
			pluginManager.disablePlugin(plugins[i]);
		}
	}

	/** As the server's reload: disables every plug-in, then loads and enables the same ones again. Players stay online. */
	private void reload() throws Exception {
		disablePlugins();
		pluginManager.clearPlugins();
		commands.clear();
		File[] again = files.toArray(new File[0]);
		files.clear();
		load(again);
	}

	private void print(String line) {
		synchronized (out) {
			out.println(line);
			out.flush();
		}
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.trim().split(" +");
		String[] args = Arrays.copyOfRange(parts, 1, parts.length);
		PluginCommand command = getPluginCommand(parts[0]);
		// A command of a disabled plug-in gets the unknown-command reply here, where Bukkit's
		// PluginCommand refuses it with an exception.
		if (command != null && command.getPlugin().isEnabled()) {
			try {
				return command.execute(sender, parts[0], args);
			} catch (Throwable t) {
				sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
				t.printStackTrace();
				return false;
			}
		}
		// Here gamerule only prints the confirmation and changes no rule.
		if (parts[0].equalsIgnoreCase("gamerule") && args.length == 2) {
			sender.sendMessage("Game rule " + args[0] + " has been updated to " + args[1]);
			return true;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	@Override
	public List<World> getWorlds() {
		return worlds;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		synchronized (online) {
			return new ArrayList<>(online.values());
		}
	}

	@Override
	public Player getPlayer(UUID id) {
		for (Player p : getOnlinePlayers()) {
			if (p.getUniqueId().equals(id)) {
				return p;
			}
		}
		return null;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
