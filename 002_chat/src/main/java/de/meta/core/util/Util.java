package de.meta.core.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.entity.Player;

/**
 * Text helpers for chat and commands.
 */
public class Util {
	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/** A Java-style escape typed in chat, a backslash, 'u' and four hex digits, becomes that character. */
	public static String parseUnicode(String text) {
		Matcher m = UNICODE.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The words joined by spaces. */
	public static String bindArray(String[] args) {
		return String.join(" ", args);
	}

	public static String bindArray(String separator, List<String> parts) {
		return String.join(separator, parts);
	}

	/** Sends a message given as chat JSON. */
	public static void sendCompiledMessage(Player player, String json) {
		player.spigot().sendMessage(ComponentSerializer.parse(json));
	}
}
