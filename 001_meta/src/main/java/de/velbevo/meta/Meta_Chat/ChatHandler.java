/*
 * Keeps the registered languages, volumes and chat players in three lists and delivers chat on
 * their behalf. The listener finds the sender with getChatPlayer, then passes the text to execute
 * for spoken chat or to sendDirectMessage for whispers. execute picks who hears a message by
 * volume range and world. It then sends the readable or the scrambled text, depending on whether
 * the listener knows the speaker's language. The lists are filled through the add methods and
 * cleared together by empty.
 */
package de.velbevo.meta.Meta_Chat;

import de.velbevo.meta.Meta_Chat.Objects.ChatPlayer;
import de.velbevo.meta.Meta_Chat.Objects.Language;
import de.velbevo.meta.Meta_Chat.Objects.Volume;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ChatHandler {
    
    /**
     * Cast from the constructor's Plugin, so passing any other plugin type throws
     * ClassCastException; it is used to read the configured direct-message texts.
     */
    private Main main;
    private ArrayList<Language> languages;
    private ArrayList<Volume> volumes;
    private ArrayList<ChatPlayer> players;
    
    public ChatHandler(Plugin pl) {
        this.main = (Main) pl;
        languages = new ArrayList<>();
        volumes = new ArrayList<>();
        players = new ArrayList<>();
    }
    
    

    public void execute(ChatPlayer p, String message, String emotes) {                     

        // Builds the shared prefix, each part in its own color: volume prefix "Say", player "Ann"
        // and language prefix "Elf" give "[Say]<Ann>[Elf] ".
        StringBuilder sb = new StringBuilder(p.getVolume().getColor() + "[".concat(p.getVolume().getPrefix()).concat("]"));
        sb.append(p.getColor() + "<".concat(p.getName()).concat(">"));
        sb.append(p.getLanguage().getColor() + "[".concat(p.getLanguage().getPrefix()).concat("] "));
        
        String prefix = sb.toString();
        message = prefix + p.getVolume().getColor() + message;
        emotes = prefix +  p.getVolume().getColor() + emotes;
        
        // The console gets the readable version, never the scrambled one.
        Bukkit.getConsoleSender().sendMessage(message);
        for (ChatPlayer o : players) {
 
            // a range of 0 reaches every player
            if (p.getVolume().getRange() == 0) {
                if (o.canLanguage(p.getLanguage())) {
                    o.sendMessage(message);
                } else {
                    o.sendMessage(emotes);
                }
            } else {
                // Comparing worlds first keeps Location.distance from being called across worlds,
                // which Bukkit rejects.
                if (p.getPlayer().getWorld() == o.getPlayer().getWorld()) {
                    if (p.getPlayer().getLocation().distance(o.getPlayer().getLocation()) <= p.getVolume().getRange()) {
                        if (o.canLanguage(p.getLanguage())) {
                            o.sendMessage(message);
                        } else {
                            o.sendMessage(emotes);
                        }
                    }
                }
            }
        }
    }

    public void sendDirectMessage(ChatPlayer p, String Message) {
        ChatPlayer reciver = null;
        for (ChatPlayer o : players) {
            // Takes the first word without "@" and matches it case-insensitively: a player of
            // exactly that name wins, else the first player whose name contains it.
            if (o.getNameRaw().equalsIgnoreCase(Message.split(" ")[0].replaceAll("@", ""))) {
                reciver = o;
                break;
            }
            // Only the first partial match is kept, but an exact match later in the list still
            // replaces it through the check above; a bare "@" leaves an empty search word, which
            // every name contains.
            if (reciver == null && o.getName().toLowerCase().contains(Message.split(" ")[0].replaceAll("@", "").toLowerCase())) {
                reciver = o;
            }
            
        }
        if (reciver == null) {
            p.sendMessage(main.getConfigClass().getPlayerNotFound());
            return;
        }
        // The line reads direct color, send text, sender, get text, receiver and a colon, followed
        // by every input word that has no "@": "@ann hi there" appends " hi there".
        String newMessage = String.valueOf(main.getConfigClass().getDirectColor());
        newMessage = newMessage.concat(main.getConfigClass().getSendDirect()).concat(" ").concat(p.getName()).concat(" ").concat(main.getConfigClass().getGetDirect()).concat(" ").concat(reciver.getName()).concat(":");
        
        for (String part : Message.split(" ")) {
            if (!part.contains("@")) {
                newMessage = newMessage.concat(" ").concat(part);
            }
        }
        
        // The sender and the receiver see the same line, and nothing goes to the console.
        p.sendMessage(newMessage);
        reciver.sendMessage(newMessage);
    }
    
    public void empty() {
        languages.clear();
        volumes.clear();
        players.clear();
    }
    
    public void addLanguage(Language lang) {
        languages.add(lang);
    }
    
    public void addVolume(Volume vol) {
        volumes.add(vol);
    }
    
    public void addPlayer(ChatPlayer player) {
        players.add(player);
    }
    
    public void removePlayer(ChatPlayer player) {
        players.remove(player);
    }
    
    /**
     * Matches by Player equality and returns null when the player was never added or has been
     * removed.
     */
    public ChatPlayer getChatPlayer(Player p) {
        for (ChatPlayer cp : players) {
            if (cp.getPlayer().equals(p)) { 
                return cp;
            }
        }
        return null;
    }
    
    /**
     * The getters hand out the live lists, so callers that add or remove entries change what
     * execute and the listener see.
     */
    public ArrayList<Language> getLanguages() {
        return languages;
    }
    
    public ArrayList<Volume> getVolumes() {
        return volumes;
    }
    
    public ArrayList<ChatPlayer> getChatPlayers() {
        return players;
    }
}
