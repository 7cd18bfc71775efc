/*
 * Runs an admin edit command for one calling player. Depending on how many arguments are given, it
 * lists the three editable kinds, ends edit mode, shows a full edit panel or a single-field panel
 * for a Language, Volume or ChatPlayer, or applies a new field value. Panel rows suggest the exact
 * "/edit <Kind> <name> <Field> <value>" text, so clicking one and sending it re-enters execute
 * with four arguments. execute stores the caller in the sender field, and every private helper
 * reads it from there. The caller's editor flag is set when a full panel opens and cleared by
 * "/edit end". It decides whether a four-argument edit is followed by a refreshed full panel.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.util.MessageBuilder;
import de.meta.core.util.MessageBuilder.ClickEventType;
import de.meta.core.util.MessageBuilder.HoverEventType;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;
import de.velbevo.meta.chat.volume.Volume;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Edit implements CommandInterface {
	/**
	 * ChatPlayer of whoever passed the Player check in the latest execute call. The helpers read
	 * the caller's Language, Volume, colour, database entry and Player from it.
	 */
	private ChatPlayer sender;
	
	@Override
	public boolean execute(CommandSender commandSender, String[] args) {
		// Only a Player maps to a ChatPlayer, so any other CommandSender, such as the console,
		// gets false with no message.
		if (!(commandSender instanceof Player)) return false;
		this.sender = Main.getInstance().getChatPlayerHandler().getChatPlayer((Player) commandSender);
		if (!sender.hasPermission("admin.edit")) {
			sender.getPlayer().sendMessage("You do not have the required permission.");
			return true;
		}
		// Every panel's preview line borrows the caller's own Volume (Language panel) or Language
		// (Volume panel). So both must be set before any branch below can build a panel.
		if (sender.getLanguage() == null || sender.getVolume() == null) {
			sender.getPlayer().sendMessage("Please select a Language and a Volume with [x]. It is needed in the edit function.");
			return true;
		}
		// The argument count picks the action: 0 or 1 gives help or "end", 2 gives a full panel, 3
		// gives one field, 4 applies a value. Five or more arguments match no case and reach the
		// final return false.
		switch(args.length) {
			case 0:
				// Each entry puts a command template into the chat input on click; it does not run
				// anything.
				new MessageBuilder("/edit")
					.newLine()
					.addText("    - Language").addColor(ChatColor.AQUA).addHoverEvent(HoverEventType.SHOW_TEXT, "Click!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language <LanguageName>")
					.addText("    - Volume").addColor(ChatColor.AQUA).addHoverEvent(HoverEventType.SHOW_TEXT, "Click!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume <VolumeName>")
					.addText("    - Player").addColor(ChatColor.AQUA).addHoverEvent(HoverEventType.SHOW_TEXT, "Click!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Player <PlayerName>")
					.send(this.sender.getPlayer());
				return false;
			case 1:
				// "end" is matched ignoring case and only clears the editor flag. Any other single
				// word shows the same menu as no arguments.
				if (args[0].equalsIgnoreCase("end")) {
					this.sender.setEditor(false);
					return true;
				}
				new MessageBuilder("/edit")
						.newLine()
						.addText("    - Language").addColor(ChatColor.AQUA).addHoverEvent(HoverEventType.SHOW_TEXT, "Click!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language <LanguageName>")
						.addText("    - Volume").addColor(ChatColor.AQUA).addHoverEvent(HoverEventType.SHOW_TEXT, "Click!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume <VolumeName>")
						.addText("    - Player").addColor(ChatColor.AQUA).addHoverEvent(HoverEventType.SHOW_TEXT, "Click!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Player <PlayerName>")
						.send(this.sender.getPlayer());
				return false;
				
			case 2:
				// The flag is set before the kind or name is checked, so it stays on whatever the
				// panel helper returns.
				this.sender.setEditor(true);
				// The kind is lower-cased, so "Language", "LANGUAGE" and "language" all match. An
				// unknown kind falls through to return false.
				switch(args[0].toLowerCase()) {
					case "language":
						return sendEditMessageLanguage(args[1]);
					case "volume":
						return sendEditMessageVolume(args[1]);
					case "player":
						return sendEditMessagePlayer(args[1]);
				}
				return false;
			
			// Three arguments show one field row only and leave the editor flag as it was.
			case 3:
				switch(args[0].toLowerCase()) {
					case "language":
						return sendEditMessageLanguageSpecific(args[1], args[2]);
					case "volume":
						return sendEditMessageVolumeSpecific(args[1], args[2]);
					case "player":
						return sendEditMessagePlayerSpecific(args[1], args[2]);
				}
				return false;
			case 4:
				// In editor mode the object is looked up by args[1] before edit runs, because a
				// Name edit can change that name. The panel is then requested with the name read
				// after the edit, e.g. "/edit Language English Name Deutsch" reopens it using
				// getName() after setName("Deutsch"). The refresh happens whenever the object was
				// found, even if edit returned false.
				if (this.sender.isEditor()) {
					Boolean b = false;
					if (args[0].equalsIgnoreCase("Language")) {
						Language lang = Main.getInstance().getLanguageHandler().getLanguage(args[1]);
						b = edit(args);
						if (lang == null) return b;
						sendEditMessageLanguage(lang.getName());
						return b;
					} else if (args[0].equalsIgnoreCase("Volume")) {
						Volume vol = Main.getInstance().getVolumeHandler().getVolume(args[1]);
						b = edit(args);
						if (vol == null) return b;
						sendEditMessageVolume(vol.getName());
						return b;
					} else if (args[0].equalsIgnoreCase("Player")) {
						ChatPlayer cp = Main.getInstance().getChatPlayerHandler().getChatPlayer(args[1]);
						b = edit(args);
						if (cp == null) return b;
						// Players are reopened by getNameCommand, the same form the Player panel
						// puts into its suggested commands.
						sendEditMessagePlayer(cp.getNameCommand());
						return b;
					}
					// Reached when args[0] is no known kind. Nothing was edited and b is still
					// false.
					return b;
				} else {
					// Outside editor mode the value is applied silently, with no panel afterwards.
					return edit(args);
				}
			
		}
		
		return false;
	}
	
	
	/**
	 * Sets field args[2] of the object named args[1] of kind args[0] to args[3]. It needs at least
	 * four arguments and is only called from case 4. It returns true only when a setter ran; an
	 * unknown name, unknown field or unparsable value returns false and changes nothing on that
	 * object. Kinds and fields are lower-cased, so the panel's "True_Translation" matches
	 * "true_translation".
	 */
	private boolean edit(String[] args) {
		switch(args[0].toLowerCase()) {
			case "language":
				Language lang = Main.getInstance().getLanguageHandler().getLanguage(args[1]);
				if (lang == null) return false;
				switch(args[2].toLowerCase()) {
					case "prefix":
						lang.setPrefix(args[3]);
						return true;
					case "name":
						lang.setName(args[3]);
						return true;
					case "command":
						lang.setCommand(args[3]);
						return true;
					case "color":
						ChatColor c = null;
						try {
							// The value is upper-cased to match enum constant names, so "red"
							// becomes RED. A name that is no ChatColor constant makes valueOf
							// throw; that is caught here and the colour stays unchanged.
							c = ChatColor.valueOf(args[3].toUpperCase());
						} catch (Exception e) {
							sender.getPlayer().sendMessage("Color does not exist.");
							return false;
						}
						lang.setColor(c);
						return true;
					case "true_translation":
						// Boolean.valueOf is true only for "true" ignoring case. Any other text,
						// e.g. "yes" or "1", stores false rather than failing.
						lang.setTrue_translation(Boolean.valueOf(args[3]));
						return true;
					case "quiet":
						lang.setQuiet(Boolean.valueOf(args[3]));
						return true;
				}
				// An unknown field name leaves the Language untouched.
				return false;
				
			case "volume":
				// The Volume fields mirror the Language ones, with range in place of the two
				// boolean flags.
				Volume vol = Main.getInstance().getVolumeHandler().getVolume(args[1]);
				if (vol == null) return false;
				switch(args[2].toLowerCase()) {
					case "prefix":
						vol.setPrefix(args[3]);
						return true;
					case "name":
						vol.setName(args[3]);
						return true;
					case "command":
						vol.setCommand(args[3]);
						return true;
					case "color":
						ChatColor c = null;
						try {
							c = ChatColor.valueOf(args[3].toUpperCase());
						} catch (Exception e) {
							sender.getPlayer().sendMessage("Color does not exist.");
							return false;
						}
						vol.setColor(c);
						return true;
					case "range":
						int range = 0;
						try {
							// Integer.valueOf accepts an optional sign, so "-5" is stored as -5.
							// "10.5", an empty string or a number beyond the int range throws and
							// is reported instead.
							range = Integer.valueOf(args[3]);
						} catch (Exception e) {
							sender.getPlayer().sendMessage("This isn't an Integer.");
							return false;
						}
						vol.setRange(range);
						return true;
				}
			case "player":
				// Only name and colour are editable on a player.
				ChatPlayer cp = Main.getInstance().getChatPlayerHandler().getChatPlayer(args[1]);
				if (cp == null) return false;
				switch(args[2].toLowerCase()) {
					case "name":
						cp.setName(args[3]);
						return true;
					case "color":
						ChatColor c = null;
						try {
							c = ChatColor.valueOf(args[3].toUpperCase());
						} catch (Exception e) {
							sender.getPlayer().sendMessage("Color does not exist.");
							return false;
						}
						cp.setColor(c);
						return true;
				}
			default:
				return false;
		}
	}

	/**
	 * Sends the full Language panel to the caller and returns false only when no Language has this
	 * name.
	 */
	private boolean sendEditMessageLanguage(String name) {
		Language lang = Main.getInstance().getLanguageHandler().getLanguage(name);
		if (lang == null) return false;
		// The panel is a preview line built from the sender's Volume, the sender's name and this
		// Language, followed by one clickable row per field. For the hover text, appending ""
		// turns a missing description into the string "null", which replaceAll then swaps for "No
		// Description". The True_Translation and Quiet rows pre-fill the opposite of the current
		// value, so sending the suggestion unchanged toggles it.
		new MessageBuilder()
			.addText("$---------------------------------------------------$").newLine()
			
			//User
			
			.addText("[" + sender.getVolume().getPrefix() + "]").addColor(sender.getVolume().getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + sender.getVolume().getCommand() + "]").addInsertion("[" + sender.getVolume().getCommand() + "]")
			.addText("<" + sender.getName() + ">").addColor(sender.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, ((String) sender.getDatabase().get("Descriptions.Description") + "").replaceAll("^null$", "No Description")).addInsertion("@" + sender.getName()) 
			.addText("[" + lang.getPrefix() + "]").addColor(lang.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + lang.getCommand() + "]").addInsertion("[" + lang.getCommand() + "]")
			.addText(" Lorem ipsum dolor sit amet.").addColor(sender.getVolume().getColor()).newLine()
			.addText("$---------------------------------------------------$").newLine()
			
			//Infos
			.addText("Name: ").addText(lang.getName()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Name <newName>").newLine()
			.addText("Command: ").addText(lang.getCommand()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Command <newCommand>").newLine()
			.addText("Prefix: ").addText(lang.getPrefix()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Prefix <newPrefix>").newLine()
			.addText("Color: ").addText(lang.getColor().name()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Color <newColor>").newLine()
			.addText("True_Translation: ").addText(lang.isTrue_translation() + "").addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " True_Translation " + !lang.isTrue_translation()).newLine()
			.addText("Quiet: ").addText(lang.isQuiet() + "").addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Quiet " + !lang.isQuiet()).newLine()
			
			.addText("To END click here.").addClickEvent(ClickEventType.RUN_COMMAND, "/edit end")
		
			.send(sender.getPlayer());
		return true;
	}
	/**
	 * Builds the same preview as the full Language panel but adds only the row chosen by type. For
	 * an unknown type it returns false before sending, and the built message is dropped.
	 */
	private boolean sendEditMessageLanguageSpecific(String name, String type) {
		Language lang = Main.getInstance().getLanguageHandler().getLanguage(name);
		if (lang == null) return false;
		MessageBuilder builder = new MessageBuilder()
			.addText("$---------------------------------------------------$").newLine()
			
			//User
			
			.addText("[" + sender.getVolume().getPrefix() + "]").addColor(sender.getVolume().getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + sender.getVolume().getCommand() + "]").addInsertion("[" + sender.getVolume().getCommand() + "]")
			.addText("<" + sender.getName() + ">").addColor(sender.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, ((String) sender.getDatabase().get("Descriptions.Description") + "").replaceAll("^null$", "No Description")).addInsertion("@" + sender.getName()) 
			.addText("[" + lang.getPrefix() + "]").addColor(lang.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + lang.getCommand() + "]").addInsertion("[" + lang.getCommand() + "]")
			.addText(" Lorem ipsum dolor sit amet.").addColor(sender.getVolume().getColor()).newLine()
			.addText("$---------------------------------------------------$").newLine();
			
		// Matched ignoring case, so the "/edit Language X Quiet" form and "quiet" both select the
		// Quiet row.
		switch(type.toLowerCase()) {
			case "name":
				builder.addText("Name: ").addText(lang.getName()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Name <newName>");
				break;
			case "command":
				builder.addText("Command: ").addText(lang.getCommand()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Command <newCommand>");
				break;
			case "prefix":
				builder.addText("Prefix: ").addText(lang.getPrefix()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Prefix <newPrefix>");
				break;
			case "color":
				builder.addText("Color: ").addText(lang.getColor().name()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Color <newColor>");
				break;
			case "true_translation":
				builder.addText("True_Translation: ").addText(lang.isTrue_translation() + "").addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " True_Translation " + !lang.isTrue_translation());
				break;
			case "quiet":
				builder.addText("Quiet: ").addText(lang.isQuiet() + "").addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Language " + lang.getName() + " Quiet " + !lang.isQuiet());
				break;
			default:
				return false;
		}
		
		builder.send(sender.getPlayer());
		return true;
	}
	/**
	 * Full Volume panel. Unlike the Language panel, its preview uses this Volume's prefix and
	 * colour together with the caller's own Language. The Range row suggests a placeholder, not
	 * the current value.
	 */
	private boolean sendEditMessageVolume(String name) {
		Volume vol = Main.getInstance().getVolumeHandler().getVolume(name);
		if (vol == null) return false;
		new MessageBuilder()
			.addText("$---------------------------------------------------$").newLine()
			
			//User
			
			.addText("[" + vol.getPrefix() + "]").addColor(vol.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + vol.getCommand() + "]").addInsertion("[" + vol.getCommand() + "]")
			.addText("<" + sender.getName() + ">").addColor(sender.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, ((String) sender.getDatabase().get("Descriptions.Description") + "").replaceAll("^null$", "No Description")).addInsertion("@" + sender.getName()) 
			.addText("[" + sender.getLanguage().getPrefix() + "]").addColor(sender.getLanguage().getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + sender.getLanguage().getCommand() + "]").addInsertion("[" + sender.getLanguage().getCommand() + "]")
			.addText(" Lorem ipsum dolor sit amet.").addColor(vol.getColor()).newLine()
			.addText("$---------------------------------------------------$").newLine()
			
			//Infos
			.addText("Name: ").addText(vol.getName()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Name <newName>").newLine()
			.addText("Command: ").addText(vol.getCommand()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Command <newCommand>").newLine()
			.addText("Prefix: ").addText(vol.getPrefix()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Prefix <newPrefix>").newLine()
			.addText("Color: ").addText(vol.getColor().name()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Color <newColor>").newLine()
			.addText("Range: ").addText(vol.getRange() + "").addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Range <newRange>").newLine()
			
			
			.addText("To END click here.").addClickEvent(ClickEventType.RUN_COMMAND, "/edit end")
		
			.send(sender.getPlayer());
		return true;
	}
	/**
	 * Single-row counterpart of sendEditMessageVolume, with the same preview and the same
	 * lower-cased type names. An unknown type returns before anything is sent.
	 */
	private boolean sendEditMessageVolumeSpecific(String name, String type) {
		Volume vol = Main.getInstance().getVolumeHandler().getVolume(name);
		if (vol == null) return false;
		MessageBuilder builder =  new MessageBuilder()
			.addText("$---------------------------------------------------$").newLine()
			
			//User
			
			.addText("[" + vol.getPrefix() + "]").addColor(vol.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + vol.getCommand() + "]").addInsertion("[" + vol.getCommand() + "]")
			.addText("<" + sender.getName() + ">").addColor(sender.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, ((String) sender.getDatabase().get("Descriptions.Description") + "").replaceAll("^null$", "No Description")).addInsertion("@" + sender.getName()) 
			.addText("[" + sender.getLanguage().getPrefix() + "]").addColor(sender.getLanguage().getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + sender.getLanguage().getCommand() + "]").addInsertion("[" + sender.getLanguage().getCommand() + "]")
			.addText(" Lorem ipsum dolor sit amet.").addColor(vol.getColor()).newLine()
			.addText("$---------------------------------------------------$").newLine();
		// Only the row for the requested field is appended, and it has no trailing newline.
		switch(type.toLowerCase()) {
		case "name":
			builder.addText("Name: ").addText(vol.getName()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Name <newName>");
			break;
		case "command":
			builder.addText("Command: ").addText(vol.getCommand()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Command <newCommand>");
			break;
		case "prefix":
			builder.addText("Prefix: ").addText(vol.getPrefix()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Prefix <newPrefix>");
			break;
		case "color":
			builder.addText("Color: ").addText(vol.getColor().name()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Color <newColor>");
			break;
		case "range":
			builder.addText("Range: ").addText(vol.getRange() + "").addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Volume " + vol.getName() + " Range <newRange>");
			break;
		default:
			return false;
		}
		builder.send(sender.getPlayer());
		return false;
	}
	
	/**
	 * Full panel for another player, previewed with that player's Volume, colour, description and
	 * Language.
	 */
	private boolean sendEditMessagePlayer(String name) {
		ChatPlayer cp = Main.getInstance().getChatPlayerHandler().getChatPlayer(name);
		if (cp == null) return false;
		// A player without a Language is previewed with the first entry of the handler's language
		// list. The Volume on the next line falls back the same way.
		Language lang = cp.getLanguage() != null ? cp.getLanguage() : Main.getInstance().getLanguageHandler().getLanguages().get(0);
		Volume vol = cp.getVolume() != null ? cp.getVolume() : Main.getInstance().getVolumeHandler().getVolumes().get(0);
		if (lang == null) {
			// Callers allowed to create one get a clickable suggestion, others a plain notice.
			// Either way the panel is not sent and true is returned.
			if (sender.hasPermission("admin.create.language")) {
				new MessageBuilder("Please create a Language!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/create Language <Name>").send(sender.getPlayer());
			} else {
				sender.getPlayer().sendMessage("There is no Language. Please contact an Admin.");
			}
			return true;
		}
		if (vol == null) {
			if (sender.hasPermission("admin.create.volume")) {
				new MessageBuilder("Please create a Volume!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/create Volume <Name>").send(sender.getPlayer());
			} else {
				sender.getPlayer().sendMessage("There is no Volume. Please contact an Admin.");
			}
			return true;
		}
		// The preview shows getName, while the suggested edit commands use getNameCommand, the
		// form execute's refresh also uses.
		MessageBuilder builder = new MessageBuilder()
			.addText("$---------------------------------------------------$").newLine()
			
			//User
			
			.addText("[" + vol.getPrefix() + "]").addColor(vol.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + vol.getCommand() + "]").addInsertion("[" + vol.getCommand() + "]")
			.addText("<" + cp.getName() + ">").addColor(cp.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, ((String) cp.getDatabase().get("Descriptions.Description") + "").replaceAll("^null$", "No Description")).addInsertion("@" + cp.getName())
			.addText("[" + lang.getPrefix() + "]").addColor(lang.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + lang.getCommand() + "]").addInsertion("[" + lang.getCommand() + "]")
			.addText(" Lorem ipsum dolor sit amet.").addColor(vol.getColor()).newLine()
			.addText("$---------------------------------------------------$").newLine()
			
			//Infos
			.addText("Name: ").addText(cp.getName()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Player " + cp.getNameCommand() + " Name <newName>").newLine()
			.addText("Color: ").addText(cp.getColor().name()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Player " + cp.getNameCommand() + " Color <newColor>").newLine()
			
			.addText("Languages:");
		// The language list is built only for callers holding both admin.allow and admin.disallow.
		// Anyone else sees the bare "Languages:" header.
		if (sender.hasPermission("admin.allow") && sender.hasPermission("admin.disallow")) {
			// Every registered Language gets one row, labelled Can or Can't by cp.canLanguage.
			// Clicking runs /disallow or /allow with the player's getName and the Language name,
			// so the click toggles that language for the player.
			for (Language langCan : Main.getInstance().getLanguageHandler().getLanguages()) {
				if (cp.canLanguage(langCan)) {
					if (sender.hasPermission("admin.disallow")) {
						builder.newLine().addText("    Can: ").addText(langCan.getName()).addColor(langCan.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Disallows the Player this Language").addClickEvent(ClickEventType.RUN_COMMAND, "/disallow " + cp.getName() + " " + langCan.getName());
					} else {
						builder.newLine().addText("    Can: ").addText(langCan.getName()).addColor(langCan.getColor());
					}
				} else {
					if (sender.hasPermission("admin.allow")) {
						builder.newLine().addText("    Can't: ").addText(langCan.getName()).addColor(langCan.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Allows the Player this Language").addClickEvent(ClickEventType.RUN_COMMAND, "/allow " + cp.getName() + " " + langCan.getName());
					} else {
						builder.newLine().addText("    Can't: ").addText(langCan.getName()).addColor(langCan.getColor());
					}
				}
			}
		}
		// newLine first, because the last row added so far (the header or a language row) ends
		// without one.
		builder.newLine().addText("To END click here.").addClickEvent(ClickEventType.RUN_COMMAND, "/edit end")
			
			.send(sender.getPlayer());
		return true;
	}
	/**
	 * Single-row counterpart of sendEditMessagePlayer. It runs the same lookups, fallbacks and
	 * missing-Language or missing-Volume notices before picking the row.
	 */
	private boolean sendEditMessagePlayerSpecific(String name, String type) {
		ChatPlayer cp = Main.getInstance().getChatPlayerHandler().getChatPlayer(name);
		if (cp == null) return false;
		Language lang = cp.getLanguage() != null ? cp.getLanguage() : Main.getInstance().getLanguageHandler().getLanguages().get(0);
		Volume vol = cp.getVolume() != null ? cp.getVolume() : Main.getInstance().getVolumeHandler().getVolumes().get(0);
		if (lang == null) {
			if (sender.hasPermission("admin.create.language")) {
				new MessageBuilder("Please create a Language!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/create Language <Name>").send(sender.getPlayer());
			} else {
				sender.getPlayer().sendMessage("There is no Language. Please contact an Admin.");
			}
			return true;
		}
		if (vol == null) {
			if (sender.hasPermission("admin.create.volume")) {
				new MessageBuilder("Please create a Volume!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/create Volume <Name>").send(sender.getPlayer());
			} else {
				sender.getPlayer().sendMessage("There is no Volume. Please contact an Admin.");
			}
			return true;
		}
		MessageBuilder builder =  new MessageBuilder()
			.addText("$---------------------------------------------------$").newLine()
			
			//User
			
			.addText("[" + vol.getPrefix() + "]").addColor(vol.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + vol.getCommand() + "]").addInsertion("[" + vol.getCommand() + "]")
			.addText("<" + cp.getName() + ">").addColor(cp.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, ((String) cp.getDatabase().get("Descriptions.Description") + "").replaceAll("^null$", "No Description")).addInsertion("@" + cp.getName())
			.addText("[" + lang.getPrefix() + "]").addColor(lang.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: [" + lang.getCommand() + "]").addInsertion("[" + lang.getCommand() + "]")
			.addText(" Lorem ipsum dolor sit amet.").addColor(vol.getColor()).newLine()
			.addText("$---------------------------------------------------$").newLine();
		// Only "name" and "color" are known here, matching the two fields edit can change on a
		// player.
		switch(type.toLowerCase()) {
			case "name":
				builder.addText("Name: ").addText(cp.getName()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Player " + cp.getName() + " Name <newName>");
				break;
			case "color":
				builder.addText("Color: ").addText(cp.getColor().name()).addHoverEvent(HoverEventType.SHOW_TEXT, "Click to edit!").addClickEvent(ClickEventType.SUGGEST_COMMAND, "/edit Player " + cp.getName() + " Color <newColor>");
				break;
			default:
				return false;
		}
		builder.send(sender.getPlayer());
		return false;
	}
}
