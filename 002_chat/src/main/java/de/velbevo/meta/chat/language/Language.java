/*
 * Holds one chat language read from its LanguageDatabase: name, prefix, command, color, the
 * true-translation and quiet flags, and a list of replacement strings. Construction registers it
 * with the language handler and then loads every field. Each setter writes all fields back through
 * save, and translate rewrites text one character at a time through getChar.
 */
package de.velbevo.meta.chat.language;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.database.language.LanguageDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

public class Language {
	private LanguageDatabase db;
	private String name;
	private String prefix;
	private String command;
	private ChatColor color;
	private boolean true_translation;
	private boolean quiet;
	private List<String> chars;

	/**
	 * Registration happens before reload, so the handler holds this object before its fields are
	 * filled.
	 */
	public Language(LanguageDatabase db) {
		this.db = db;
		Main.getInstance().getLanguageHandler().registerLanguage(this);
		reload();
	}

	public void reload() {
		name = db.getString("Name");
		prefix = db.getString("Prefix");
		command = db.getString("Command");

		color = db.getChatColor("Color");
		chars = db.getStringList("Change");
		true_translation = db.getBoolean("True_Translation");
		quiet = db.getBoolean("Quiet");
	}

	/**
	 * Writes every field, not only the changed one, so color must already be non-null for
	 * getColor().name().
	 */
	private void save() {
		db.setNoReload(getName(), "Name");
		db.setNoReload(getPrefix(), "Prefix");
		db.setNoReload(getCommand(), "Command");

		db.setNoReload(getColor().name(), "Color");
		db.setNoReload(getChars(), "Change");

		db.setNoReload(isTrue_translation(), "True_Translation");
		db.setNoReload(isQuiet(), "Quiet");
	}

	public LanguageDatabase getDatabase() {
		return db;
	}

	public void setDatabase(LanguageDatabase db) {
		this.db = db;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// An empty string is ignored and the old value is kept.
		if ("".equals(name)) {
			return;
		}

		this.name = name;
		save();
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		if ("".equals(prefix)) {
			return;
		}

		this.prefix = prefix;
		save();
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		if ("".equals(command)) {
			return;
		}

		this.command = command;
		save();
	}

	public ChatColor getColor() {
		return color;
	}

	public void setColor(ChatColor color) {
		// A null color is ignored, which keeps save from calling name() on null.
		if (color == null) {
			return;
		}

		this.color = color;
		save();
	}

	public boolean isTrue_translation() {
		return true_translation;
	}

	public void setTrue_translation(boolean true_translation) {
		this.true_translation = true_translation;
		save();
	}

	public boolean isQuiet() {
		return quiet;
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
		save();
	}

	/**
	 * Returns a copy, so edits to it never reach the stored list; setChar is the way to change an
	 * entry.
	 */
	public List<String> getChars() {
		ArrayList<String> ret = new ArrayList<String>();
		ret.addAll(chars);
		return ret;
	}

	public String getChar(char c) {
		if (isTrue_translation()) {
			if (Pattern.compile("(?i)[a-z]")
					.matcher(String.valueOf(c)).matches()) {
				// Letters map to indexes 0 to 25 case-insensitively. For example, 'a' or 'A' gives
				// 'A' - 'A' = 0, and 'z' gives 25.
				return getChar(String.valueOf(c).toUpperCase().toCharArray()[0] - 'A');
			}
			if (Pattern.compile("\\d").matcher(String.valueOf(c))
					.matches()) {
				// Digits follow the letters as 1 to 9, then 0, so '1' gives 26 and '0' gives 35.
				return this.chars.get((Character
						.getNumericValue(c) + 9) % 10 + 26);
			}

			// Other characters, such as spaces, punctuation or accented letters, pass through
			// unchanged in this mode.
			return String.valueOf(c);
		}

		// Without true translation, letters, digits and this accented range get a random entry
		// from the list. The index is floor(size * random), so a list of 10 yields 0 to 9.
		if (Pattern.compile("(?i)[a-z]|\\d|[\u00df-\u00fc]")
				.matcher(String.valueOf(c)).matches()) {
			return getChar((int) Math.floor(chars.size() * Math.random()));
		}

		return String.valueOf(c);
	}

	/**
	 * The index must lie inside the list; true translation needs at least 36 entries to cover
	 * letters and digits.
	 */
	public String getChar(int i) {
		return this.chars.get(i);
	}

	/**
	 * Only replaces an existing entry; it never grows the list.
	 */
	public void setChar(int i, String c) {
		chars.set(i, c);
		save();
	}

	/**
	 * For example, with true translation and entry 0 equal to "x", the text "a!" becomes "x!".
	 */
	public String translate(String s) {
		StringBuilder translate = new StringBuilder();

		for (char c : s.toCharArray()) {
			translate.append(getChar(c));
		}

		return translate.toString();
	}
}
