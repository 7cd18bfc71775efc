/*
 * Replaces normal chat with a processed form. Each chat event is cancelled, and bracketed command
 * tokens in the text switch the speaker's language or volume. The rest is split into spoken parts
 * and *emote* parts, each keyed by its position. Spoken parts are translated for the language, and
 * a custom pre-event may cancel the message or rewrite the parts and recipients. Each recipient
 * then gets the readable or the translated text, depending on whether they know the language;
 * messages starting with @ go to the private message command instead. Both text forms are written
 * to the chat log, and the per-player results are published in a post event.
 */
package de.velbevo.meta.chat;

import de.meta.core.util.MessageBuilder;
import de.meta.core.util.MessageBuilder.ClickEventType;
import de.meta.core.util.MessageBuilder.HoverEventType;
import de.meta.core.util.Util;
import de.velbevo.meta.chat.commands.PrivateMessage;
import de.velbevo.meta.chat.events.PostAsyncPlayerChatEvent;
import de.velbevo.meta.chat.language.Language;
import de.velbevo.meta.chat.player.ChatPlayer;
import de.velbevo.meta.chat.volume.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatHandler implements Listener {

    /**
     * Registers itself as a listener through Main.getInstance(), so it must be constructed only
     * after the plugin instance is set in Main.enable.
     */
    public ChatHandler () {
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void chatEvent (AsyncPlayerChatEvent e) {
        // LOWEST priority runs this first, and cancelling stops the normal chat broadcast;
        // delivery happens only through processChat or the private message command.
        e.setCancelled(true);
        ChatPlayer p = Main.getInstance().getChatPlayerHandler().getChatPlayer(e.getPlayer());
        if ( e.getMessage().startsWith("@") ) {
            // The whole text split on spaces is passed as the arguments, so the first argument is
            // the @name token itself.
            new PrivateMessage().execute(p.getPlayer(), e.getMessage().split(" "));
            return;
        } else {
            // Bracket tokens are removed here and may change the player's language or volume as a
            // side effect, before the checks below read them.
            String orgMessage = getChanges(e.getMessage(), p);
            // A message made only of tokens, such as "[ooc]", just switches settings and sends
            // nothing.
            if ( orgMessage.isEmpty() ) {
                return;
            } else {
                // Both settings are required; without either, the player is told they can't use
                // chat.
                if ( (p.getLanguage() != null) && (p.getVolume() != null) ) {
                    processChat(p, orgMessage);
                    return;
                } else {
                    ChatPlayer op = null;
                    // Picks the first online player with admin.allow, in whatever order the player
                    // handler returns them.
                    for ( ChatPlayer cp : Main.getInstance().getChatPlayerHandler().getOnlinePlayers() ) 
                        if ( cp.hasPermission("admin.allow") ) {
                            op = cp;
                            break;
                        }
                    if ( op != null ) {
                        // Clicking puts a ready private message to that admin into the chat input,
                        // using the @ form handled above.
                        new MessageBuilder(Main.getConfiguration().getString("Message.CantUse")).addText(" (Click here)").addClickEvent(ClickEventType.SUGGEST_COMMAND, "@"+op.getName()+" Could you please help me, I need to learn a Language!").send(p.getPlayer());
                    } else {
                        new MessageBuilder(Main.getConfiguration().getString("Message.CantUse")).send(p.getPlayer());
                    }
                    return;
                }
            }
        }
    }

    /**
     * The steps run in a fixed order. Unicode parsing comes before splitting, so the split
     * positions and the logged text refer to the parsed text. The maps and recipients returned by
     * the event replace the local ones before anything is built or sent.
     */
    public void processChat (ChatPlayer p, Language lang, Volume vol, String orgMessage) {
        // parse unicode to message
        orgMessage = Util.parseUnicode(orgMessage);
        
        // get Message, Emotes and the translate 
        HashMap<Integer, String> message = getMessage(orgMessage);
        HashMap<Integer, String> emotes = getEmotes(orgMessage);
        HashMap<Integer, String> translate = getTranslate(lang, message);
        Collection<ChatPlayer> recipients = getRecipients(p, vol);
        
        // Fire Event
        de.velbevo.meta.chat.events.AsyncPlayerChatEvent event = new de.velbevo.meta.chat.events.AsyncPlayerChatEvent(p, recipients, orgMessage, message, emotes, translate);
        Bukkit.getPluginManager().callEvent(event);
        // A cancelled event stops everything after this point, including logging and sending.
        if ( event.isCancelled() ) return;
        message = event.getMessage();
        emotes = event.getEmotes();
        translate = event.getTranslate();
        recipients = event.getRecipients();
       
        // Build the readable and unreadable messages and write them to the log
        MessageBuilder readable = new MessageBuilder().addText("["+vol.getPrefix()+ "]").addColor(vol.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: ["+vol.getCommand()+"]").addInsertion("["+vol.getCommand()+"]")
                .addText("<"+p.getName()+">").addColor(p.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, String.valueOf((String) p.getDatabase().get("Descriptions.Description")).replaceAll("^null$", "No Description")).addInsertion("@"+p.getName())
                .addText("["+lang.getPrefix()+"]").addColor(lang.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: ["+lang.getCommand()+"]").addInsertion("["+lang.getCommand()+"]")
                .addText(" "+combineHashMaps(message, emotes)).addColor(vol.getColor());
        // Identical to the readable builder except that its text uses the translated parts.
        // Shift-click insertion gives the volume command, @name or language command, and hover
        // shows the command or the speaker's description. A missing description becomes "null"
        // through String.valueOf and is shown as No Description.
        MessageBuilder unreadable = new MessageBuilder().addText("["+vol.getPrefix()+ "]").addColor(vol.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: ["+vol.getCommand()+"]").addInsertion("["+vol.getCommand()+"]")
                .addText("<"+p.getName()+">").addColor(p.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, String.valueOf((String) p.getDatabase().get("Descriptions.Description")).replaceAll("^null$", "No Description")).addInsertion("@"+p.getName())
                .addText("["+lang.getPrefix()+"]").addColor(lang.getColor()).addHoverEvent(HoverEventType.SHOW_TEXT, "Command: ["+lang.getCommand()+"]").addInsertion("["+lang.getCommand()+"]")
                .addText(" "+combineHashMaps(translate, emotes)).addColor(vol.getColor());
        // The log gets plain text without colours or hover data, one line per form.
        Main.getInstance().getChatLog().write("Readable:   ["+vol.getPrefix()+ "]<"+p.getName()+">["+lang.getPrefix()+"] "+ combineHashMaps(message, emotes));
        Main.getInstance().getChatLog().write("Unreadable: ["+vol.getPrefix()+ "]<"+p.getName()+">["+lang.getPrefix()+"] "+ combineHashMaps(translate, emotes));
        HashMap<ChatPlayer, String> compiledStrings = new HashMap<ChatPlayer, String>();
        
        // Send message to Sender and Recipients
        readable.send(p.getPlayer());
        // The sender always sees the readable form, even when the language is quiet or the sender
        // is not in the recipient list.
        compiledStrings.put(p, readable.compile());

        // compiledStrings holds one compiled string for each player who was actually sent
        // something; post event listeners see only those players.
        for ( ChatPlayer r : recipients ) {
            // Skipped because the sender was already served above; with range -1 the sender is in
            // the list.
            if ( r.equals(p) ) continue;
            if ( r.canLanguage(lang) ) {
                readable.send(r.getPlayer());
                compiledStrings.put(r, readable.compile());    
            } else {
                // For a quiet language, players who don't know it get nothing instead of the
                // translated text, and they are left out of compiledStrings.
                if ( lang.isQuiet() )
                    continue;
                unreadable.send(r.getPlayer());
                compiledStrings.put(r, unreadable.compile());    
            }
        }
        
        PostAsyncPlayerChatEvent postEvent = new PostAsyncPlayerChatEvent(compiledStrings);
        Bukkit.getPluginManager().callEvent(postEvent);
        
    }
    
    /**
     * These overloads take whichever of language and volume is not given from the player's current
     * settings; the full form does not check either for null.
     */
    public void processChat (ChatPlayer p, Language lang, String orgMessage) {
        processChat(p, lang, p.getVolume(), orgMessage);
    }
    
    public void processChat (ChatPlayer p, Volume vol, String orgMessage) {
        processChat(p, p.getLanguage(), vol, orgMessage);
    }
    
    public void processChat (ChatPlayer p, String orgMessage) {
        processChat(p, p.getLanguage(), p.getVolume(), orgMessage);
    }

    /**
     * Removes every [..] token from the text, whether or not it matches a command. A token that
     * matches, case-insensitively, one of the player's languages or any volume command sets that
     * language or volume on the player; if several match, the last one wins. Example: "[OOC] hi
     * [x]" with a volume command ooc sets that volume and returns "hi".
     */
    public String getChanges (String arg, ChatPlayer p) {
        // The lazy match makes "[a] b [c]" yield two tokens rather than one spanning both.
        Pattern pattern = Pattern.compile("\\[.+?\\]");
        Matcher matcher = pattern.matcher(arg);
        StringBuffer sb = new StringBuffer();
        while ( matcher.find() ) {
            String cmd = matcher.group().replaceAll("\\[", "").replaceAll("\\]", "");
            for ( Language lang : p.getLanguages() ) {
                if ( lang.getCommand().equalsIgnoreCase(cmd) ) p.setLanguage(lang);
            }
            for ( Volume vol : Main.getInstance().getVolumeHandler().getVolumes() ) {
                if ( vol.getCommand().equalsIgnoreCase(cmd) ) p.setVolume(vol);
            }
            // The empty replacement drops the token; the text after the last token is appended
            // after the loop.
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        return sb.toString().trim();
    }

    /**
     * Rebuilds the text by reading keys 0 to size minus one in order. It expects the two maps
     * together to hold contiguous keys; emotes overwrite any shared key, and a key at or beyond
     * the total count is left out. Example: {0:"hi ", 2:" bye"} with {1:"*waves*"} gives "hi
     * *waves* bye".
     */
    private String combineHashMaps (HashMap<Integer, String> message, HashMap<Integer, String> emotes) {
        HashMap<Integer, String> combined = new HashMap<Integer, String>();
        combined.putAll(message);
        combined.putAll(emotes);
        ArrayList<String> messageComp = new ArrayList<String>();
        for ( int i = 0; i < combined.size(); i++ ) {
            if ( combined.containsKey(i)) {
                messageComp.add(combined.get(i));
            }
        } 
        return Util.bindArray("", messageComp);
    }

    /**
     * Collects the text between *...* emotes, keyed by position in the combined sequence. Before
     * each emote, a non-empty gap takes the current key and the emote the next, so the index
     * advances by 2; an empty gap advances it by 1, for the emote alone. Example: "hi *waves* bye"
     * gives {0:"hi ", 2:" bye"}, and "*a* x" gives {1:" x"}.
     */
    private HashMap<Integer, String> getMessage (String orgMessage) {
        Matcher matcher = Pattern.compile("(\\*.+?\\*)").matcher(orgMessage);
        HashMap<Integer, String> message = new HashMap<Integer, String>();
        int i = 0;
        int lastEnd = 0;
        while ( matcher.find() ) {
            if ( !orgMessage.substring(lastEnd, matcher.start()).isEmpty() ) {
                message.put(i, orgMessage.substring(lastEnd, matcher.start()));
                i += 2;
            } else {
                i += 1;
            }
            lastEnd = matcher.end();
        }
        // Trailing text after the last emote, or the whole text if there is no emote, takes the
        // next free key.
        if ( lastEnd < orgMessage.length() ) 
            if ( !orgMessage.substring(lastEnd).isEmpty() ) {
                message.put(i, orgMessage.substring(lastEnd));
            }
        return message;
    }

    /**
     * Mirrors the key counting of getMessage, so emotes, asterisks included, fill the keys between
     * the text parts. Example: "hi *waves* bye" gives {1:"*waves*"}.
     */
    private HashMap<Integer, String> getEmotes (String orgMessage) {
        Matcher matcher = Pattern.compile("(\\*.+?\\*)").matcher(orgMessage);
        HashMap<Integer, String> emotes = new HashMap<Integer, String>();
        int i = 0;
        int lastEnd = 0;
        while ( matcher.find() ) {
            if ( !orgMessage.substring(lastEnd, matcher.start()).isEmpty() ) i++;
            emotes.put(i, matcher.group());
            lastEnd = matcher.end();
            i++;
        }
        return emotes;
    }

    /**
     * Only spoken parts are translated; emotes are not passed in and appear unchanged in both
     * forms.
     */
    private HashMap<Integer, String> getTranslate (Language lang, HashMap<Integer, String> message) {
        HashMap<Integer, String> translate = new HashMap<Integer, String>();
        // message keys are positions and may have gaps, so walk the keys themselves
        for ( Integer key : message.keySet() ) {
            translate.put(key, lang.translate(message.get(key)));
        }
        return translate;
    }

    /**
     * A range of -1 means everyone online, sender included. Any other range keeps players other
     * than the sender who are in the same world and within that many blocks, the edge included.
     */
    private ArrayList<ChatPlayer> getRecipients (ChatPlayer p, Volume vol) {
        ArrayList<ChatPlayer> players = new ArrayList<ChatPlayer>();
        if ( vol.getRange() == -1) {
            players.addAll(Main.getInstance().getChatPlayerHandler().getOnlinePlayers());
            return players;
        }
        for ( ChatPlayer k : Main.getInstance().getChatPlayerHandler().getOnlinePlayers() ) {
            if ( k.equals(p) ) continue;
            if ( k.getPlayer().getWorld().equals(p.getPlayer().getWorld()) ) {
                if ( k.getPlayer().getLocation().distance(p.getPlayer().getLocation()) <= vol.getRange() ) {
                    players.add(k);
                }
            }
        }
        return players;
    }

}
