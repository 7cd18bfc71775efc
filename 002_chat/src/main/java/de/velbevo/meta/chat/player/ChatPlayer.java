/*
 * Mirrors one player's PlayerDatabase entry for chat: chat name, color, known languages, active
 * language and volume. reload reads these, resolving stored names through the language and volume
 * handlers, and then sets the nickname through NickNamer. save writes them back as names. Methods
 * that fire PlayerDatabaseChangeEvent make ChatPlayerHandler call reload on this object.
 */
package de.velbevo.meta.chat.player;

import de.meta.core.database.player.PlayerDatabase;
import de.meta.core.database.player.PlayerDatabaseChangeEvent;
import de.meta.core.logger.Logger;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.volume.Volume;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.inventivetalent.nicknamer.NickNamer;

public class ChatPlayer {
	private PlayerDatabase db;
	private String name;
	private ChatColor color;
	private Language lang;
	private Volume vol;
	private ArrayList<Language> langs;
	private boolean isEditor;

	public ChatPlayer(PlayerDatabase db) {
		this.db = db;
		this.langs = new ArrayList<Language>();
		reload();
	}

	/**
	 * Color must be non-null; a missing language or volume is stored as an empty string.
	 */
	public void save() {
		this.db.setNoReload(this.name, Main.getInstance(), "Name");
		this.db.setNoReload(this.color.name(), Main.getInstance(), "Color");

		ArrayList<String> langNames = new ArrayList<String>();
		for (Language l : this.langs) {
			langNames.add(l.getName());
		}
		this.db.setNoReload(langNames, Main.getInstance(), "Languages");
		this.db.setNoReload(this.lang == null ? "" : this.lang.getName(), Main.getInstance(), "Language");
		this.db.setNoReload(this.vol == null ? "" : this.vol.getName(), Main.getInstance(), "Volume");
	}

	/**
	 * Name and color are read first because changePlayer builds the nickname from them.
	 */
	public void reload() {
		this.langs = new ArrayList<Language>();
		this.name = (String) this.db.get(Main.getInstance(), "Name");
		this.color = this.db.getChatColor(Main.getInstance(), "Color");

		changePlayer();
		// Without a stored language list this returns early, leaving the active language and
		// volume as they were, which is null for a new object.
		if (this.db.get(Main.getInstance(), "Languages") == null) return;
		ArrayList<String> removeLangName = new ArrayList<String>();
		// Known names are added without firing a change event, since that event would make the
		// handler call reload again. Unknown names are dropped from the stored list below.
		for (String langName : this.db.getStringList("Chat.Languages")) {
			if (Main.getInstance().getLanguageHandler().getLanguage(langName) != null) {
				addLanguage(Main.getInstance().getLanguageHandler().getLanguage(langName), false);
			} else {
				removeLangName.add(langName);
			}
		}
		ArrayList<String> list = (ArrayList<String>) this.db.get(Main.getInstance(), "Languages");
		list.removeAll(removeLangName);
		this.db.setNoReload(list, Main.getInstance(), "Languages");

		// A stored active language is made known too; otherwise the first known language, if any,
		// becomes active.
		this.lang = Main.getInstance().getLanguageHandler().getLanguage((String) this.db.get(Main.getInstance(), "Language"));
		if (this.lang == null) {
			if (getLanguages().size() > 0) this.lang = getLanguages().get(0);
		} else {
			addLanguage(this.lang, false);
		}

		// Falls back to the first registered volume; with none, get(0) throws, the warning is
		// logged and volume stays null.
		this.vol = Main.getInstance().getVolumeHandler().getVolume((String) this.db.get(Main.getInstance(), "Volume"));
		if (this.vol == null) try {
			this.vol = Main.getInstance().getVolumeHandler().getVolumes().get(0);
		} catch (Exception e) {
			Logger.write(Main.getInstance(), Logger.Level.WARN, "Couldn't load Volume of Player: " + getName() + ". Error: " + e.getMessage());
			this.vol = null;
		}
	}

	/**
	 * Sets the skin to the account name while online, then sets the nickname: cleared, or color
	 * plus name, or plain name. The text is used whole if shorter than 16, else its first word if
	 * that is shorter, else its first 16 characters. For example, "Sir Lancelot of the Lake" (24
	 * characters) becomes "Sir".
	 */
	private void changePlayer() {
		if (getPlayer() != null) {
			NickNamer.getNickManager().setSkin(getDatabase().getUUID(), getPlayer().getName());
		}

		if (Main.getConfiguration().getBoolean("NickName.Clear")) {
			NickNamer.getNickManager().setNick(getDatabase().getUUID(), "");
		} else if (Main.getConfiguration().getBoolean("NickName.Color")) {
			if ((getColor() + getName()).length() < 16) {
				NickNamer.getNickManager().setNick(getDatabase().getUUID(), getColor() + getName());
			}
			else if ((getColor() + getName()).split(" ")[0].length() < 16) {
				NickNamer.getNickManager().setNick(getDatabase().getUUID(), getColor() + getName().split(" ")[0]);
			}
			else {
			NickNamer.getNickManager().setNick(getDatabase().getUUID(), (getColor() + getName())
					.substring(0, 16));
			}
		} else {
			if (getName().length() < 16) {
				NickNamer.getNickManager().setNick(getDatabase().getUUID(), getName());
			}
			else if (getName().split(" ")[0].length() < 16) {
				NickNamer.getNickManager().setNick(getDatabase().getUUID(), getName().split(" ")[0]);
			}
			else {
			NickNamer.getNickManager().setNick(getDatabase().getUUID(), getName()
					.substring(0, 16));
			}
		}
	}

	/**
	 * Language defines no equals, so this matches the same registered object, not an equal name.
	 */
	public boolean canLanguage(Language lang) {
		return this.langs.contains(lang);
	}

	public Player getPlayer() {
		return getDatabase().getPlayer();
	}

	public PlayerDatabase getDatabase() {
		return this.db;
	}

	public Language getLanguage() {
		return this.lang;
	}

	public void setLanguage(Language lang) {
		this.lang = lang;
		save();
	}

	public Volume getVolume() {
		return this.vol;
	}

	public void setVolume(Volume vol) {
		this.vol = vol;
		save();
	}

	public ArrayList<Language> getLanguages() {
		return this.langs;
	}

	/**
	 * Keeps the given list itself and does not touch the active language.
	 */
	public void setLanguages(ArrayList<Language> langs) {
		this.langs = langs;
		ArrayList<String> langNames = new ArrayList<String>();
		for (Language l : langs)
			langNames.add(l.getName());
		this.db.set(langNames, Main.getInstance(), "Languages");
	}

	/**
	 * Duplicates are ignored. With change true the event reloads this player through the handler;
	 * reload itself passes false to avoid that loop.
	 */
	public void addLanguage(Language lang, boolean change) {
		if (this.langs.contains(lang)) return;
		this.langs.add(lang);

		ArrayList<String> langNames = new ArrayList<String>();
		for (Language l : this.langs)
			langNames.add(l.getName());
		if (change) {
			this.db.set(langNames, Main.getInstance(), "Languages");
			Bukkit.getPluginManager().callEvent(new PlayerDatabaseChangeEvent(this.db));
		} else {
			this.db.setNoReload(langNames, Main.getInstance(), "Languages");
		}
	}

	public void addLanguage(Language lang) {
		addLanguage(lang, true);
	}

	public void removeLanguage(Language lang) {
		if (!this.langs.contains(lang)) return;
		this.langs.remove(lang);

		// Removing the active language also clears it, before the shorter list is written, so no
		// reload reads it back.
		if (lang.equals(this.lang)) {
			setLanguage(null);
			this.db.set("", Main.getInstance(), "Language");
		}

		ArrayList<String> langNames = new ArrayList<String>();
		for (Language l : this.langs) {
			langNames.add(l.getName());
		}
		// The change event makes the handler reload this player from the updated list.
		this.db.set(langNames, Main.getInstance(), "Languages");
		Bukkit.getPluginManager().callEvent(new PlayerDatabaseChangeEvent(this.db));
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Spaces become underscores for command arguments, so "Red Fox" gives "Red_Fox". setName and
	 * the handler lookups map underscores back to spaces.
	 */
	public String getNameCommand() {
		return this.name.replaceAll(" ", "_");
	}

	public void setName(String name) {
		this.db.set(name.replaceAll("_", " "), Main.getInstance(), "Name");

		save();
		changePlayer();
	}

	public ChatColor getColor() {
		return this.color;
	}

	public void setColor(ChatColor color) {
		this.db.set(color.name(), Main.getInstance(), "Color");

		save();
		changePlayer();
	}

	public boolean hasPermission(String perm) {
		return getDatabase().hasPermission(perm);
	}

	/**
	 * The editor flag lives only in memory; save and reload ignore it.
	 */
	public boolean isEditor() {
		return isEditor;
	}

	public void setEditor(boolean isEditor) {
		this.isEditor = isEditor;
	}
}
