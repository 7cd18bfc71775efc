/*
 * Intercepts each player chat message, cancels Bukkit's own delivery and re-sends the text through
 * ChatHandler. Text starting with "@" becomes a direct message. Otherwise bracketed selector words
 * switch the sender's language or volume and are stripped, and the current language is checked
 * against the sender's allowed ones. A scrambled emote version is then built for listeners who
 * lack the language, and both versions go to ChatHandler.execute.
 */
package de.velbevo.meta.Meta_Chat;

import de.velbevo.meta.Meta_Chat.Objects.ChatPlayer;
import de.velbevo.meta.Meta_Chat.Objects.Language;
import de.velbevo.meta.Meta_Chat.Objects.Volume;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.plugin.Plugin;

public class ChatListener implements Listener {
    
    private Plugin pl;
    private ChatHandler handler;
    
    public ChatListener (Plugin pl, ChatHandler handler) {
        this.pl = pl;
        this.handler = handler;
        
        // Registering here means that constructing the listener activates it; a second instance
        // would handle every chat event again.
        Bukkit.getPluginManager().registerEvents(this, pl);
    }
    
    @EventHandler
    public void ChatEvent(AsyncPlayerChatEvent PCE) {
        // Cancelling stops the server from broadcasting the raw text, so only ChatHandler's
        // formatted output reaches players.
        PCE.setCancelled(true);
        String message = PCE.getMessage();
        
        ChatPlayer p = handler.getChatPlayer(PCE.getPlayer());
        if (message.startsWith("@")) {
            handler.sendDirectMessage(p, message);
            return;
        }
        
        String emotes = "";
        // words containing "[" select a language or volume and are removed from the message
        if (message.contains("[")) {
            String withoutSelectors = "";
            for (String s : message.split(" ")) {
                if (s.contains("[")) {
                    String letters = "";
                    for (Character c : s.toCharArray()) {
                        // Character types up to LOWERCASE_LETTER are unassigned, uppercase and
                        // lowercase letters, so brackets, digits and punctuation are dropped:
                        // "[Elf]" becomes "elf".
                        if (Character.getType(c) <= Character.LOWERCASE_LETTER) {
                            letters += c;
                        }
                    }
                    s = letters.toLowerCase();
                    // A word may match both a language and a volume. When several entries share a
                    // command, the last one wins, and only languages the player owns are searched.
                    for (Language l : p.getLanguages()) {
                        if (l.getCmd().equalsIgnoreCase(s)) {
                            p.setLanguage(l);
                        }
                    }
                    for (Volume v : handler.getVolumes()) {
                        if (v.getCmd().equalsIgnoreCase(s)) {
                            p.setVolume(v);
                        }
                    }
                } else {
                    // Kept words are rejoined with a trailing space, which stays in the sent
                    // message.
                    withoutSelectors = withoutSelectors.concat(s).concat(" ");
                }
            }
            message = withoutSelectors;
        }
        
        if (!p.getLanguages().contains(p.getLanguage())) {
            p.sendMessage(((Main) pl).getConfigClass().getCantUse());
            return;
        }
        
        // text between asterisks stays readable, the rest is scrambled for listeners without the language
        boolean write = false;
        // An opening asterisk is written once the span has opened, and a later asterisk is written
        // before it closes the span, so both stay: "hi *waves*" keeps "*waves*" and replaces only
        // "h" and "i".
        for (char c : message.toCharArray()) {
            boolean changed = false;
            if ('*' == c) {
                if (!write) {
                    write = true;
                    changed = true;
                }
            }
            if (write) {
                emotes += c;
            } else {
                // With true conversion, characters in the real-change map always translate the
                // same way, and only unmapped characters fall back to random ones.
                if (p.getLanguage().isTrueConversion()) {
                    if (p.getLanguage().getRealChange().containsKey(c)) {
                        emotes += p.getLanguage().getRealChange().get(c);
                    } else {
                        if (c == ' ') {
                            emotes += c;
                        } else {
                            // The rounded index runs from 0 to size-1, so the first and last
                            // entries come up half as often as the others.
                            emotes += p.getLanguage().getChange().get((int) Math.round(Math.random()*(p.getLanguage().getChange().size() - 1)));
                        }
                    }
                } else {
                    if (c == ' ') {
                        emotes += c;
                    } else {
                        emotes += p.getLanguage().getChange().get((int) Math.round(Math.random()*(p.getLanguage().getChange().size() - 1)));
                    }
                }
            }
            if ('*' == c) {
                if (write && !changed) {
                    write = false;
                }
            }
        }
        
        // The message is empty only when the input was empty or held nothing but selector words,
        // so a lone "[elf]" changes the setting without sending anything.
        if (message.isEmpty()) {
            return;
        }

        handler.execute(p, message, emotes);
        PCE.setCancelled(true);
    }
    
    
    @EventHandler
    public void ChatCompleteEvent(PlayerChatTabCompleteEvent TCE) {
        
    }
    
    
}
