/*
 * Runs a Bukkit chat plugin built around languages, volumes and per-player chat state, all held in
 * one shared ChatHandler. On enable it scans the installed plugins to set two static flags. It
 * then builds the config, the handler, the two loaders and both listeners, and registers a
 * ChatPlayer for every player already online. Commands go through onCommand, which looks up
 * entries in the handler and changes them in place. The nickname sync chosen from the config is
 * repeated here and in PlayerListener, and it relies on the flags set in onEnable.
 */
package de.velbevo.meta.Meta_Chat;

import de.inventivegames.nickname.Nicks;
import de.velbevo.meta.Meta_Chat.Loader.ConfigLoader;
import de.velbevo.meta.Meta_Chat.Loader.LanguageLoader;
import de.velbevo.meta.Meta_Chat.Loader.VolumeLoader;
import de.velbevo.meta.Meta_Chat.Objects.ChatPlayer;
import de.velbevo.meta.Meta_Chat.Objects.Config;
import de.velbevo.meta.Meta_Chat.Objects.Language;
import de.velbevo.meta.Meta_Chat.Objects.Volume;
import de.velbevo.meta.Meta_Core.ConfigManager;
import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private MetaLogger log;
	private File srcFolder;
	private Config configClass;
	private ChatHandler handler;
	private ConfigManager cm;
	private LanguageLoader languageLoader;
	private VolumeLoader volumeLoader;

	/**
	 * Static so that PlayerListener can read it as Main.NickNamerBoolean; it is true only when
	 * PacketListenerApi was found at enable.
	 */
	public static boolean PacketListenerApiBoolean ;
	public static boolean NickNamerBoolean;

	@Override
	public void onEnable() {
		log = new MetaLogger(this);
		// Reset before the scan so a reload without these plugins does not keep a stale true
		// value.
		NickNamerBoolean = false;
		PacketListenerApiBoolean = false;
		
		// Plugins are matched by name, ignoring case; DispNameChanger is disabled as soon as it is
		// seen and a warning is logged.
		for (Plugin pl : Bukkit.getPluginManager().getPlugins()){
			if( pl.getName().equalsIgnoreCase("DispNameChanger")){
				
				Bukkit.getPluginManager().disablePlugin(pl);
				log.WARN("Plugin won't function right with DispNameChanger. Disable it!");
			}
			if( pl.getName().equalsIgnoreCase("NickNamer") ){
				NickNamerBoolean = true;
			}
			if( pl.getName().equalsIgnoreCase("PacketListenerApi") ){
				PacketListenerApiBoolean = true;
			}
			
		}
		
		// Nickname syncing needs both plugins, so without PacketListenerApi the NickNamer flag is
		// forced off and Nicks is never called.
		if( !PacketListenerApiBoolean ){
			NickNamerBoolean = false;
		}
		
		// Order matters: srcFolder and configClass are read by the loop below, and handler must
		// exist before the listeners that receive it are built.
		cm = new ConfigManager(this);
		srcFolder = cm.getSrcFolder();
		configClass = new ConfigLoader(this).getConfig();
		handler = new ChatHandler(this);
		languageLoader = new LanguageLoader(this);
		volumeLoader = new VolumeLoader(this);
		new ChatListener(this, handler);
		new PlayerListener(this, handler);

		// Players already online at enable, for example after a reload, fire no PlayerJoinEvent,
		// so they are registered here with the same file-or-default logic that the join listener
		// uses.
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Each player's saved state lives at <src>/Player/<uuid>.yml.
			if (new File(getSrc().getAbsoluteFile() + File.separator + "Player" + File.separator
					+ p.getUniqueId().toString() + ".yml").exists()) {
				FileConfiguration config = YamlConfiguration
						.loadConfiguration(new File(getSrc().getAbsoluteFile() + File.separator + "Player"
								+ File.separator + p.getUniqueId().toString() + ".yml"));
				ChatPlayer cp = new ChatPlayer(p, config, handler);
				handler.addPlayer(cp);
				
				// Clear takes precedence over color, and when neither is set the raw name is used;
				// with both clear and color true the nick is set to "".
				if(NickNamerBoolean){
					if( configClass.getNickNameClear()){
						Nicks.setNick(cp.getPlayer().getUniqueId(), "");
					} else if( configClass.getNickNameColor()){
						Nicks.setNick(cp.getPlayer().getUniqueId(), cp.getName());
					} else {
						Nicks.setNick(cp.getPlayer().getUniqueId(), cp.getNameRaw());
					}
				}
				
			} else{
				log.DEBUG("Test");
				// With no saved file, the ChatPlayer is built from the plugin rather than from a
				// config.
				handler.addPlayer(new ChatPlayer(p, this));
				
			}
			log.INFO("Reloaded Player " + p.getName());
		}

		log.ONLINE();

	}

	@Override
	public void onDisable() {
		handler.empty();

		log.OFFLINE();

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders such as the console get false for every command.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			switch (cmd.getName()) {
			case "set": {
				if (!p.hasPermission("change")) {
					p.sendMessage("You have no permissions!");
					return true;
				}
				// ID records what args[1] matched: 1 for a language, 2 for a volume, 3 for a
				// player, 0 for nothing. The ID == 0 guards make the first match win across all
				// three loops, so "elf" matching both a language and a player named "Elfman"
				// selects the language.
				int ID = 0;
				Language l = null;
				for (Language la : handler.getLanguages()) {
					if (la.getName().equalsIgnoreCase(args[1]) && ID == 0) {
						l = la;
						ID = 1;
					}
				}
				Volume v = null;
				for (Volume vo : handler.getVolumes()) {
					if (vo.getName().equalsIgnoreCase(args[1]) && ID == 0) {
						v = vo;
						ID = 2;
					}
				}
				ChatPlayer cp = null;
				for (ChatPlayer cpb : handler.getChatPlayers()) {
					// Players match on a case-insensitive substring of the raw name, so "bo" finds
					// "Bob"; languages and volumes need the whole name.
					if (cpb.getNameRaw().toLowerCase().contains(args[1].toLowerCase()) && ID == 0) {
						cp = cpb;
						ID = 3;
					}
				}
				switch (ID) {
				case 1: {
					switch (args[0].toLowerCase()) {
					case "color": {
						// ChatColor.valueOf takes the exact enum constant name such as RED, and
						// any other text throws IllegalArgumentException.
						l.setColor(ChatColor.valueOf(args[2]));
						return true;
					}
					case "command": {
						l.setCmd(args[2]);
						return true;
					}
					case "name": {
						// The new name may hold spaces: every argument is joined with single
						// spaces except those equal, ignoring case, to "name" or to args[1]. For
						// example, "name elf High Elven" gives "High Elven" once the trailing
						// space is cut below.
						StringBuilder nameBuilder = new StringBuilder();
						for (String s : args) {
							if (!s.equalsIgnoreCase("name") && !s.equalsIgnoreCase(args[1])) {
								nameBuilder.append(s).append(" ");
							}
						}
						String name = nameBuilder.toString();
						name = name.substring(0, name.length() - 1);
						l.setName(name);
						return true;
					}
					case "prefix": {
						l.setPrefix(args[2]);
						return true;

					}
					case "true_conversion": {
						l.setTrueConversion(Boolean.parseBoolean(args[2]));
						return true;
					}
					case "quiet": {
						l.setQuiet(Boolean.parseBoolean(args[2]));
						return true;
					}
					case "change": {
						// args[2]'s first character is the key replaced in the realChange map. The
						// change-list slot at args[2]'s position in getABC is then overwritten
						// with args[3]. The result is true only when args[2] is found in ABC;
						// otherwise break leads to false.
						if (!args[3].isEmpty()) {
							HashMap<Character, String> rc = l.getRealChange();
							// HashMap.replace leaves the map unchanged when the character is not
							// already a key.
							rc.replace(args[2].toCharArray()[0], args[3]);
							l.setRealChange(rc);

							ArrayList<String> c = l.getChange();
							for (int i = 0; i < l.getABC().length; i++) {
								if (l.getABC()[i].equals(args[2])) {
									// Removing and then adding at the same index keeps the change
									// list aligned slot for slot with ABC.
									c.remove(i);
									c.add(i, args[3]);
									l.setChange(c);
									return true;
								}
							}

						}
						break;
					}
					}
					// An unknown subcommand or a failed change returns false, and Bukkit answers
					// that with the command's usage text.
					return false;
				}
				case 2: {
					switch (args[0].toLowerCase()) {
					case "color": {
						v.setColor(ChatColor.valueOf(args[2]));
						return true;
					}
					case "command": {
						v.setCmd(args[2]);
						return true;
					}
					case "name": {
						StringBuilder nameBuilder = new StringBuilder();
						for (String s : args) {
							if (!s.equalsIgnoreCase("name") && !s.equalsIgnoreCase(args[1])) {
								nameBuilder.append(s).append(" ");
							}
						}
						String name = nameBuilder.toString();
						name = name.substring(0, name.length() - 1);
						v.setName(name);
						return true;
					}
					case "prefix": {
						v.setPrefix(args[2]);
						return true;

					}
					case "range": {
						// Integer.parseInt throws NumberFormatException on text that is not an
						// integer.
						v.setRange(Integer.parseInt(args[2]));
						return true;
					}
					}
					return false;
				}
				case 3: {
					switch (args[0].toLowerCase()) {
					case "color": {
						cp.setColor(ChatColor.valueOf(args[2]));
						return true;
					}
					case "name": {
						StringBuilder nameBuilder = new StringBuilder();
						for (String s : args) {
							if (!s.equalsIgnoreCase("name") && !s.equalsIgnoreCase(args[1])) {
								nameBuilder.append(s).append(" ");
							}
						}
						String name = nameBuilder.toString();
						name = name.substring(0, name.length() - 1);
						cp.setName(name);
						log.INFO(cp.getPlayer().getUniqueId().toString() + " is now called " + cp.getNameRaw());
						
						if(NickNamerBoolean){
							if( configClass.getNickNameClear()){
								Nicks.setNick(cp.getPlayer().getUniqueId(), "");
							} else if( configClass.getNickNameColor()){
								Nicks.setNick(cp.getPlayer().getUniqueId(), cp.getName());
							} else {
								Nicks.setNick(cp.getPlayer().getUniqueId(), cp.getNameRaw());
							}
						}
						return true;
					}
					}
					return false;
				}
				}
				return false;
			}
			case "listLanguages": {
				for (Language l : handler.getLanguages()) {
					// Names are sent through the sender's ChatPlayer rather than straight to the
					// Player.
					handler.getChatPlayer(p).sendMessage(l.getName());
				}
				return true;
			}
			case "listVolumes": {
				for (Volume v : handler.getVolumes()) {
					handler.getChatPlayer(p).sendMessage(v.getName());
				}
				return true;
			}
			case "create": {
				if (!p.hasPermission("create")) {
					p.sendMessage("You have no permissions!");
					return true;
				}
				switch (args[0].toLowerCase()) {
				case "language": {
					// args[1] becomes the file name; if its canonical path leaves the Language
					// folder (e.g. "../x"), the command returns false before any file is created.
					File fl = new File(getSrc().getAbsoluteFile() + File.separator + "Language" + File.separator
							+ args[1] + ".yml");
					if (!isInFolder(new File(getSrc().getAbsoluteFile() + File.separator + "Language"), fl)) {
						return false;
					}
					// The file is created, filled with defaults, loaded into a Language, renamed
					// to args[1] and registered with the handler, in that order.
					cm.createConfig(args[1] + ".yml", "Language");
					languageLoader.createDefaults(fl);
					Language lang = new Language(fl);
					lang.setName(args[1]);
					handler.addLanguage(lang);
					log.INFO("Language " + lang.getName() + " created!");
					return true;
				}
				case "volume": {
					File fv = new File(getSrc().getAbsoluteFile() + File.separator + "Volume" + File.separator
							+ args[1] + ".yml");
					if (!isInFolder(new File(getSrc().getAbsoluteFile() + File.separator + "Volume"), fv)) {
						return false;
					}
					cm.createConfig(args[1] + ".yml", "Volume");
					volumeLoader.createDefaults(fv);
					Volume vol = new Volume(fv);
					vol.setName(args[1]);
					handler.addVolume(vol);
					log.INFO("Volumes " + vol.getName() + " created!");
					return true;
				}
				}
				return false;
			}
			case "allow": {
				if (!p.hasPermission("allow")) {
					p.sendMessage("You have no permissions!");
					return true;
				}
				// A single argument is a language name granted to the sender, who also switches to
				// it.
				if (args.length == 1) {
					for (String s : args) {
						for (Language l : handler.getLanguages()) {
							if (l.getName().equalsIgnoreCase(s)) {
								handler.getChatPlayer(p).addLanguage(l);
								handler.getChatPlayer(p).setLanguage(l);
								log.INFO(p.getName() + " learned " + l.getName());
								handler.getChatPlayer(p).sendMessage(handler.getChatPlayer(p).getNameRaw().concat(" ")
										.concat(configClass.getLearned()).concat(" ").concat(l.getName()));
							}
						}
					}
					return true;
				}
				// Otherwise args[0] is a name substring, and every matching player gets each
				// argument that names a language. Because setLanguage runs for each one, the last
				// matching language becomes the player's current language.
				for (ChatPlayer cp : handler.getChatPlayers()) {
					if (cp.getNameRaw().toLowerCase().contains(args[0].toLowerCase())) {
						for (String s : args) {
							for (Language l : handler.getLanguages()) {
								if (l.getName().equalsIgnoreCase(s)) {
									cp.addLanguage(l);
									cp.setLanguage(l);
									log.INFO(cp.getName() + " learned " + l.getName());
									cp.sendMessage(cp.getName().concat(" ").concat(configClass.getLearned())
											.concat(" ").concat(l.getName()));
								}
							}
						}
					}
				}
				return true;
			}
			case "disallow": {
				if (!p.hasPermission("allow")) {
					p.sendMessage("You have no permissions!");
					return true;
				}
				// Mirrors allow but only removes the language; the current language is not
				// changed, and the "allow" permission guards both commands.
				if (args.length == 1) {
					for (String s : args) {
						for (Language l : handler.getLanguages()) {
							if (l.getName().equalsIgnoreCase(s)) {
								handler.getChatPlayer(p).removeLanguage(l);
								log.INFO(p.getName() + " forgot " + l.getName());
								handler.getChatPlayer(p).sendMessage(handler.getChatPlayer(p).getNameRaw().concat(" ")
										.concat(configClass.getForgot()).concat(" ").concat(l.getName()));
							}
						}
					}
					return true;
				}
				for (ChatPlayer cp : handler.getChatPlayers()) {
					if (cp.getNameRaw().toLowerCase().contains(args[0].toLowerCase())) {
						for (String s : args) {
							for (Language l : handler.getLanguages()) {
								if (l.getName().equalsIgnoreCase(s)) {
									cp.removeLanguage(l);
									log.INFO(cp.getName() + " forgot " + l.getName());
									cp.sendMessage(cp.getName().concat(" ").concat(configClass.getForgot()).concat(" ")
											.concat(l.getName()));
								}
							}
						}
					}
				}
				return true;
			}
			case "colors": {
				for (ChatColor cc : ChatColor.values()) {
					// Each color name is prefixed by its own code, so it shows in that color.
					p.sendMessage(cc + cc.name());
				}
				return true;
			}
			}
			return false;
		}
		return false;
	}

	/**
	 * Appending the separator stops a sibling such as "Language2" from passing the prefix test.
	 * Canonical paths resolve ".." and links, and an IOException counts as outside.
	 */
	private boolean isInFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public MetaLogger getLog() {
		return log;
	}

	public Config getConfigClass() {
		return this.configClass;
	}

	/**
	 * Root folder supplied by ConfigManager; it is null until onEnable has run.
	 */
	public File getSrc() {
		return srcFolder;
	}

	public ChatHandler getChatHandler() {
		return handler;
	}

}
