/*
 * Bukkit event for a private message that listeners may cancel or change before it goes out. Every
 * field can be changed, so whatever one listener sets is what later listeners and the code that
 * fired the event read back.
 */
package de.velbevo.meta.chat.events;

import de.velbevo.meta.chat.player.ChatPlayer;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A private message from one player to another, before it is sent. Listeners may cancel it or
 * replace the sender, the receiver or the text.
 */
public class AsyncPlayerDirectMessageEvent extends Event implements Cancellable {

	/**
	 * Every instance shares this list, and Bukkit reaches it through the static getHandlerList.
	 */
	private static final HandlerList handlers = new HandlerList();

	private ChatPlayer sender;
	private ChatPlayer reciver;
	private String message;
	private boolean cancelled = false;

	public AsyncPlayerDirectMessageEvent(ChatPlayer sender, ChatPlayer reciver, String message) {
		// Passing true makes isAsynchronous report true, so handlers must expect to run off the
		// main server thread.
		super(true);
		this.sender = sender;
		this.reciver = reciver;
		this.message = message;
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
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public ChatPlayer getSender() {
		return sender;
	}

	public void setSender(ChatPlayer sender) {
		this.sender = sender;
	}

	public ChatPlayer getReciver() {
		return reciver;
	}

	public void setReciver(ChatPlayer reciver) {
		this.reciver = reciver;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
