/*
 * Represents one chat language stored in its own YAML file. It holds the display data and a Change
 * list of replacement strings for the 36 letters and digits in abc. The constructor reads every
 * key, builds realChange by pairing each Change entry with the symbol at the same position, and
 * saves at once. Every setter writes the whole state back to the same file through save.
 */
package de.velbevo.meta.Objects;

import MetaLogger.MetaLogger_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Language {
    /**
     * Fixed symbol order: 26 lowercase letters, then the digits 1 to 9, then 0. Position i of
     * Change replaces abc[i].
     */
    private final String[] abc = new String[]{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","1","2","3","4","5","6","7","8","9","0"};

    private String name;
    private String prefix;

    private String cmd;

    private ChatColor color;

    private ArrayList<String> change;
    /**
     * Derived from change in the constructor; not written to the file.
     */
    private HashMap<Character, String> realChange;

    private boolean trueConversion, isQuiet;

    private final FileConfiguration config;
    private final File configFile;

    public Language(File configFile){
        this.configFile = configFile;
        this.config = YamlConfiguration.loadConfiguration(configFile);
        name = config.getString("Name");
        prefix = config.getString("Prefix");
        cmd = config.getString("Command");
        color = ChatColor.valueOf(config.getString("Color"));
        change = (ArrayList<String>) config.getStringList("Change");
        realChange = new HashMap<>();
        trueConversion = config.getBoolean("True_Translation");
        isQuiet = config.getBoolean("Quiet");

        // For Change ["q","w",...], this gives 'a' to "q" and 'b' to "w". More than 36 entries
        // would index past abc and throw, while a shorter list leaves the later symbols unmapped.
        int i = 0;
        for(String s : change){
            realChange.put(abc[i].toCharArray()[0], s);
            i++;
        }
        // Writes back the values just read, so keys missing from the file are saved, for example
        // booleans as false.
        save();
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCmd() {
        return cmd;
    }

    public ChatColor getColor() {
        return color;
    }

    public ArrayList<String> getChange() {
        return change;
    }

    public HashMap<Character, String> getRealChange() {
        return realChange;
    }

    public boolean isTrueConversion() {
        return trueConversion;
    }

    public boolean isQuiet() {
        return isQuiet;
    }

    public String[] getABC() {
        return abc;
    }

    public void setName(String name) {
        this.name = name;
        save();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        save();
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
        save();
    }

    public void setColor(ChatColor color) {
        this.color = color;
        save();
    }

    public void setChange(ArrayList<String> change) {
        this.change = change;
        save();
    }

    /**
     * save does not store the map, so only change survives a reload and the map is rebuilt from
     * it.
     */
    public void setRealChange(HashMap<Character, String> realChange) {
        this.realChange = realChange;
        save();
    }

    public void setTrueConversion(boolean trueConversion) {
        this.trueConversion = trueConversion;
        save();
    }

    public void setQuiet(boolean quiet) {
        isQuiet = quiet;
        save();
    }

    /**
     * Rewrites every field each time. Errors are only logged, through a logger built for the
     * plugin looked up by name.
     */
    private void save(){
        try{
            config.set("Name", name);
            config.set("Prefix", prefix);
            config.set("Command", cmd);
            config.set("Color", color.name());
            config.set("Change", change);
            config.set("True_Translation", trueConversion);
            config.set("Quiet", isQuiet);

            config.save(configFile);
        }catch(Exception e){
            MetaLogger_2 log = new MetaLogger_2(Bukkit.getPluginManager().getPlugin("Meta_Chat"));
            log.ERROR(e.getMessage());
        }
    }
}
