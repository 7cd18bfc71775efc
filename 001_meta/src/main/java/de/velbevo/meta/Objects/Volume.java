/*
 * Represents one chat volume stored in its own YAML file, with its name, prefix, command, color
 * and range. The constructor reads each key and saves at once, and every setter rewrites the whole
 * file through save.
 */
package de.velbevo.meta.Objects;

import MetaLogger.MetaLogger_2;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Volume {
    private String name;
    private String prefix;

    private String cmd;

    private ChatColor color;

    private int range;

    private final FileConfiguration config;
    private final File configFile;

    public Volume(File configFile){
        config = YamlConfiguration.loadConfiguration(configFile);
        this.configFile = configFile;
        name = config.getString("Name");
        prefix = config.getString("Prefix");
        cmd = config.getString("Command");
        // ChatColor.valueOf throws if Color is missing or is not an enum constant name.
        color = ChatColor.valueOf(config.getString("Color"));
        // getInt yields 0 when Range is missing, which the save below then writes to the file.
        range = config.getInt("Range");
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

    public int getRange() {
        return range;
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

    public void setRange(int range) {
        this.range = range;
        save();
    }

    /**
     * Writes all five fields to the same file each time. Failures are only logged, so memory and
     * the file can differ afterwards.
     */
    private void save(){
        try{
            config.set("Name", name);
            config.set("Prefix", prefix);
            config.set("Command", cmd);
            config.set("Color", color.name());
            config.set("Range", range);

            config.save(configFile);
        }catch(Exception e){
            MetaLogger_2 log = new MetaLogger_2(Bukkit.getPluginManager().getPlugin("Meta_Chat"));
            log.ERROR(e.getMessage());
        }
    }
}
