/*
 * Cancellable chat event for one ChatPlayer's message, carrying the recipients, the raw text and
 * three Integer-keyed maps holding message parts, translations and emotes. Passing true to super
 * marks it asynchronous, so Bukkit rejects firing it from the main server thread. The getters
 * return the stored maps and collection themselves, so listeners can change them in place or swap
 * them through the setters.
 */
package de.velbevo.meta.chat.events;

import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	private ChatPlayer p;
	private Collection<ChatPlayer> recipients;
	private String orgMessage;

	private HashMap<Integer, String> message;
	private HashMap<Integer, String> translate;
	private HashMap<Integer, String> emotes;
	private boolean cancelled = false;
	
	/**
	 * The parameter order is message, emotes, translate, which differs from the field order; keep
	 * callers aligned with it.
	 */
	public AsyncPlayerChatEvent(ChatPlayer p, Collection<ChatPlayer> recipients, String orgMessage, HashMap<Integer, String> message, HashMap<Integer, String> emotes, HashMap<Integer, String> translate) {
		super(true);
		this.p = p;
		this.recipients = recipients;	
		this.orgMessage = orgMessage;
		this.message = message;
		this.emotes = emotes;
		this.translate = translate;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public String getOriginalMessage() {
		return orgMessage;
	}
	
	public HashMap<Integer, String> getMessage() {
		return message;
	}

	public void setMessage(HashMap<Integer, String> message) {
		this.message = message;
	}

	public HashMap<Integer, String> getTranslate() {
		return translate;
	}

	public void setTranslate(HashMap<Integer, String> translate) {
		this.translate = translate;
	}

	public HashMap<Integer, String> getEmotes() {
		return emotes;
	}

	public void setEmotes(HashMap<Integer, String> emotes) {
		this.emotes = emotes;
	}

	public ChatPlayer getPlayer() {
		return p;
	}

	public Collection<ChatPlayer> getRecipients() {
		return recipients;
	}

	public void setRecipients(Collection<ChatPlayer> recipients) {
		this.recipients = recipients;
	}

}
