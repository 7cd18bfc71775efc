package de.meta.core.util;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Builds a chat message of parts. addText starts a new part with no format carried over; the other
 * add methods set the last part.
 */
public class MessageBuilder {

	public enum HoverEventType {
		SHOW_TEXT
	}

	public enum ClickEventType {
		SUGGEST_COMMAND, RUN_COMMAND
	}

	private final List<TextComponent> parts = new ArrayList<>();

	public MessageBuilder() {
	}

	public MessageBuilder(String text) {
		addText(text);
	}

	public MessageBuilder addText(String text) {
		parts.add(new TextComponent(text));
		return this;
	}

	/** A colour sets the part's colour; a format such as UNDERLINE switches that format on. */
	public MessageBuilder addColor(ChatColor color) {
		TextComponent last = last();
		switch (color) {
		case BOLD:
			last.setBold(true);
			break;
		case ITALIC:
			last.setItalic(true);
			break;
		case UNDERLINE:
			last.setUnderlined(true);
			break;
		case STRIKETHROUGH:
			last.setStrikethrough(true);
			break;
		case MAGIC:
			last.setObfuscated(true);
			break;
		default:
			last.setColor(net.md_5.bungee.api.ChatColor.valueOf(color.name()));
		}
		return this;
	}

	public MessageBuilder addHoverEvent(HoverEventType type, String text) {
		last().setHoverEvent(new HoverEvent(HoverEvent.Action.valueOf(type.name()), new Text(text)));
		return this;
	}

	public MessageBuilder addClickEvent(ClickEventType type, String text) {
		last().setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(type.name()), text));
		return this;
	}

	public MessageBuilder addInsertion(String text) {
		last().setInsertion(text);
		return this;
	}

	public MessageBuilder newLine() {
		return addText("\n");
	}

	/** The message as chat JSON. */
	public String compile() {
		return ComponentSerializer.toString(components());
	}

	public void send(Player player) {
		player.spigot().sendMessage(components());
	}

	private BaseComponent[] components() {
		return parts.toArray(new BaseComponent[0]);
	}

	private TextComponent last() {
		return parts.get(parts.size() - 1);
	}
}
