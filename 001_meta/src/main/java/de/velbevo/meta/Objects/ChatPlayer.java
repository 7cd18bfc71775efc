/*
 * Links one online player to their chat settings: display name, color, current language and
 * volume, and the languages they know. These settings are saved in Player/<uuid>.yml. One
 * constructor restores a player from that YAML by matching stored names against the chat handler's
 * loaded languages and volumes. The other builds a new player from defaults and writes the file at
 * once. Every setter that changes state calls save, so the file is rewritten after each change.
 */
package de.velbevo.meta.Objects;

import MetaLogger.MetaLogger_2;

import config.ConfigManager;

import de.velbevo.meta.ChatHandler;
import de.velbevo.meta.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ChatPlayer {
    private Player p;
    private String name;
    private ArrayList<Language> languages;
    private Language language;
    private Volume volume;
    private ChatColor color;

    /**
     * Stored names are compared case-insensitively. If nothing matches, language or volume stays
     * null. If several loaded objects match one name, languages receives each of them and language
     * or volume ends up with the last match.
     */
    public ChatPlayer(Player p, FileConfiguration file, ChatHandler handler){
        this.p = p;
        name = file.getString("Name");
        // ChatColor.valueOf throws if Color is missing or is not an enum constant name.
        color = ChatColor.valueOf(file.getString("Color"));
        p.setDisplayName(getName());
        p.setCustomName(getName());
        p.setCustomNameVisible(true);
        // getName includes the two-character color code. So a 14-character raw name makes 16 and
        // is kept whole, while a 15-character one makes 17 and is cut to its first 15 characters.
        if(getName().length() > 16){
            p.setPlayerListName(getName().substring(0,15));
        }else{
            p.setPlayerListName(getName());
        }
        languages = new ArrayList<>();
        language = null;
        for(String s : file.getStringList("Languages")){
            for(Language l : handler.getLanguages()){
                if(l.getName().equalsIgnoreCase(s)){
                    languages.add(l);
                }
            }
        }
        for(Language l : handler.getLanguages()){
            if(l.getName().equalsIgnoreCase(file.getString("Language"))){
                language = l;
            }
        }
        for(Volume v : handler.getVolumes()){
            if(v.getName().equalsIgnoreCase(file.getString("Volume"))){
                volume = v;
            }
        }
    }
    /**
     * A new player starts with their display name, no known languages, the handler's first
     * language and volume, and the configured default color. get(0) throws if either list is
     * empty.
     */
    public ChatPlayer(Player p, Main plugin){
        this.p = p;
        name = p.getDisplayName();
        languages = new ArrayList<>();
        language = plugin.getChatHandler().getLanguages().get(0);
        volume = plugin.getChatHandler().getVolumes().get(0);
        color = plugin.getConfigClass().getDefaultPlayerColor();
        save();
    }
    /**
     * Looks up the plugin by the name "Meta_Chat" to resolve the Player folder. Any exception
     * while writing is only logged, so the in-memory state can end up ahead of the file.
     */
    public void save(){
        Plugin pl = Bukkit.getPluginManager().getPlugin("Meta_Chat");
        ConfigManager manager = new ConfigManager(pl);
        manager.createConfig(p.getUniqueId().toString() + ".yml", "Player");
        FileConfiguration config = YamlConfiguration.loadConfiguration(manager.getConfig(p.getUniqueId().toString() + ".yml"));
        try{
            config.set("Name", name);
            config.set("Language", language.getName());
            config.set("Volume", volume.getName());
            ArrayList<String> lNames = new ArrayList<>();
            for(Language l : languages){
                lNames.add(l.getName());
            }
            config.set("Languages", lNames);
            config.set("Color", color.name());
            config.save(manager.getConfig(p.getUniqueId().toString() + ".yml"));
        }catch (Exception e) {
            MetaLogger_2 log = new MetaLogger_2(pl);
            log.ERROR(e.getMessage());
        }
    }
    public void sendMessage(String msg){
        p.sendMessage(msg);
    }
    /**
     * List.contains uses equals, which Language does not override, so only the same instance, such
     * as one from the chat handler, counts as known.
     */
    public boolean canLanguage(Language language){
        if(languages.contains(language)){
            return true;
        }
        return false;
    }
    /**
     * There is no duplicate check: adding twice stores two entries, and one removeLanguage call
     * removes only one of them.
     */
    public void addLanguage(Language language){
        languages.add(language);
        save();
    }
    public void removeLanguage(Language language){
        languages.remove(language);
        save();
    }
    public ArrayList<Language> getLanguages(){
        return languages;
    }
    public Player getPlayer(){
        return p;
    }
    /**
     * Color code first, e.g. GOLD plus "Alex" gives the gold code followed by "Alex"; getNameRaw
     * omits the code.
     */
    public String getName(){
        return color + name;
    }
    public String getNameRaw(){
        return name;
    }
    public Language getLanguage(){
        return language;
    }
    public Volume getVolume(){
        return volume;
    }
    public ChatColor getColor(){
        return color;
    }
    public void setName(String name){
        this.name = name;
        p.setDisplayName(getName());
        p.setCustomName(getName());
        p.setCustomNameVisible(true);
        if(getName().length() > 16){
            p.setPlayerListName(getName().substring(0,15));
        }else{
            p.setPlayerListName(getName());
        }
        save();
    }
    public void setLanguage(Language language){
        this.language = language;
        save();
    }
    public void setVolume(Volume volume){
        this.volume = volume;
        save();
    }
    public void setColor(ChatColor color){
        this.color = color;
        save();
    }
}
