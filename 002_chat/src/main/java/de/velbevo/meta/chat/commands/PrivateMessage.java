/*
 * Handles the private message command: the first word of the arguments names the receiver, with or
 * without a leading @, and the rest is the text. Console senders go through messageFromServer, and
 * players through processMessage, which hands the name "server" in any case to
 * privateMessageToServer. Each path builds one MessageBuilder line with hover texts and insertions
 * and sends it to the players involved. Paths where the server is a party also print a colored
 * copy to the console, and every delivered message is saved to the private log.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.util.MessageBuilder;
import de.meta.core.util.MessageBuilder.HoverEventType;
import de.meta.core.util.Util;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.events.AsyncPlayerDirectMessageEvent;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PrivateMessage implements CommandInterface {

	@Override
	public boolean execute(final CommandSender sender, final String[] args) {
		// Fewer than two arguments cannot hold both a receiver and text, and returning false lets
		// Bukkit show the command's usage.
		if(args.length < 2) return false;
		// The console has no ChatPlayer and its text skips Util.parseUnicode; the arguments
		// combined by Util.bindArray go straight to messageFromServer.
		if(!(sender instanceof Player)) return messageFromServer(Util.bindArray(args));
		return processMessage(Main.getInstance().getChatPlayerHandler().getChatPlayer((Player) sender), Util.parseUnicode(Util.bindArray(args)));
	}

	private boolean messageFromServer(String message) {
		ChatPlayer reciver = Main.getInstance().getChatPlayerHandler().getChatPlayer(this.getReciverName(message));
		// An unknown name is reported on the console, and true is returned so that no usage text
		// follows.
		if(reciver == null) {
			Main.getInstance().getServer().getConsoleSender().sendMessage("Player not found!");
			return true;
		}
		// Removes the first occurrence of the name, with an optional @ before it. Pattern.quote
		// keeps characters in the name from acting as regex syntax. Example: "@Alex hello" becomes
		// "hello".
		message = message.replaceFirst("@?" + Pattern.quote(this.getReciverName(message)), "").trim();
		// A missing description turns into the string "null" through String.valueOf, and the
		// ^null$ pattern replaces exactly that with "No Description". The Server part carries its
		// own hover text and the insertion "@Server".
		final MessageBuilder builder = new MessageBuilder()
				.addText(Main.getConfiguration().getString("Message.Direct.Send"))
					.addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(" ")
				.addText("Server").addColor(ChatColor.UNDERLINE).addHoverEvent(HoverEventType.SHOW_TEXT, "The mighty Admin-Terminal. Highest Instance in this World!").addInsertion("@Server").addText(" ")
				.addText(Main.getConfiguration().getString("Message.Direct.Get"))
					.addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(" "+reciver.getName())
					.addColor(reciver.getColor())
					.addHoverEvent(HoverEventType.SHOW_TEXT, String.valueOf((String) reciver.getDatabase().get("Descriptions.Description")).replaceAll("^null$", "No Description"))
					.addInsertion("@"+reciver.getName())
				.addText(": ").addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(message).addColor(Main.getConfiguration().getChatColor("Message.Direct.Color"));
		Bukkit.getConsoleSender().sendMessage("\u001b[35mTo "+ reciver.getName() + ": " + message + "\u001b[0m");
			builder.send(reciver.getPlayer());
			Main.getInstance().getPrivateLog().save("From Server to "+reciver.getName()+": "+message);
		return true;
	}

	private boolean processMessage(ChatPlayer chatPlayer, String message) {
		// namePart has every @ removed. The strip below must add the @ back when the text starts
		// with one, or "@Alex hi" would be left as "@ hi".
		final String namePart = this.getReciverName(message);
		if(message.startsWith("@")) message = message.replaceFirst("@"+Pattern.quote(namePart), "").trim();
		else message = message.replaceFirst(Pattern.quote(namePart), "").trim();
		// This check runs before the player lookup, so "server" reaches the console even if no
		// player has that name.
		if(namePart.equalsIgnoreCase("server")) return this.privateMessageToServer(chatPlayer, message.trim());
		ChatPlayer reciver = Main.getInstance().getChatPlayerHandler().getChatPlayer(namePart);
		if(reciver == null) {
			// Returning false after the gray notice also makes Bukkit show the usage.
			new MessageBuilder("Player was not found.").addColor(ChatColor.GRAY).send(chatPlayer.getPlayer());
			return false;
		}
		// Listeners may cancel the event or replace the sender, receiver or text. A cancelled
		// message is dropped with true, and the fields are read back so that the line below uses
		// any replacements.
		final AsyncPlayerDirectMessageEvent event = new AsyncPlayerDirectMessageEvent(chatPlayer, reciver, message);
		Bukkit.getPluginManager().callEvent(event);
		if(event.isCancelled()) return true;
		chatPlayer = event.getSender();
		reciver = event.getReciver();
		message = event.getMessage();
		// One line serves both parties: send prefix, sender, get prefix, receiver, text. Each name
		// has its description as hover text and an @name insertion.
		final MessageBuilder builder = new MessageBuilder()
				.addText(Main.getConfiguration().getString("Message.Direct.Send"))
					.addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(" "+chatPlayer.getName()+" ")
					.addColor(chatPlayer.getColor())
					.addHoverEvent(HoverEventType.SHOW_TEXT, String.valueOf((String) chatPlayer.getDatabase().get("Descriptions.Description")).replaceAll("^null$", "No Description"))
					.addInsertion("@"+chatPlayer.getName())
				.addText(Main.getConfiguration().getString("Message.Direct.Get"))
					.addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(" "+reciver.getName())
					.addColor(reciver.getColor())
					.addHoverEvent(HoverEventType.SHOW_TEXT, String.valueOf((String) reciver.getDatabase().get("Descriptions.Description")).replaceAll("^null$", "No Description"))
					.addInsertion("@"+reciver.getName())
				.addText(": ").addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(message).addColor(Main.getConfiguration().getChatColor("Message.Direct.Color"));
		builder.send(chatPlayer.getPlayer());
		builder.send(reciver.getPlayer());
			// The log records the values after the event, not the ones typed.
			Main.getInstance().getPrivateLog().save("From "+chatPlayer.getName()+" to "+reciver.getName()+": "+message);
		return true;
	}

	/**
	 * Only the sending player sees the rendered line. The console gets a plain magenta copy, and
	 * the log names Server as the receiver.
	 */
	private boolean privateMessageToServer(final ChatPlayer sender, final String message) {
		final MessageBuilder builder = new MessageBuilder()
				.addText(Main.getConfiguration().getString("Message.Direct.Send"))
					.addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(" "+sender.getName()+" ")
					.addColor(sender.getColor())
					.addHoverEvent(HoverEventType.SHOW_TEXT, String.valueOf((String) sender.getDatabase().get("Descriptions.Description")).replaceAll("^null$", "No Description"))
					.addInsertion("@"+sender.getName())
				.addText(Main.getConfiguration().getString("Message.Direct.Get"))
					.addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(" ")
				.addText("Server").addColor(ChatColor.UNDERLINE).addHoverEvent(HoverEventType.SHOW_TEXT, "The mighty Admin-Terminal. Highest Instance in this World!").addInsertion("@Server")
				.addText(": ").addColor(Main.getConfiguration().getChatColor("Message.Direct.Color")).addText(message).addColor(Main.getConfiguration().getChatColor("Message.Direct.Color"));
			builder.send(sender.getPlayer());
			Bukkit.getConsoleSender().sendMessage("\u001b[35mFrom "+sender.getName()+": "+message+"\u001b[0m");
			Main.getInstance().getPrivateLog().save("From "+sender.getName()+" to Server: "+message);
		return true;
	}

	private String getReciverName(final String message) {
		return message.split(" ")[0].replaceAll("@", "");
	}

}
