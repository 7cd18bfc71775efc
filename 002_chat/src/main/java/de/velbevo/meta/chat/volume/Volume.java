/*
 * Holds one chat volume's name, prefix, command, color and range as fields cached from a
 * VolumeDatabase. The constructor first registers the volume with the handler from Main, then
 * fills the fields through reload. Each setter changes one field and then writes all five back.
 */
package de.velbevo.meta.chat.volume;

import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.database.volume.VolumeDatabase;

import org.bukkit.ChatColor;

public class Volume {

    private VolumeDatabase db;

    private String name;
    private String prefix;
    private String command;
    private ChatColor color;
    private long range;

    public Volume(VolumeDatabase db) {
        this.db = db;
        // Registration comes before reload, so the handler lists this volume before its fields are
        // loaded.
        Main.getInstance().getVolumeHandler().registerVolume(this);
        reload();
    }

    public void reload() {
        name = db.getString("Name");
        prefix = db.getString("Prefix");
        command = db.getString("Command");
        color = db.getChatColor("Color");
        range = db.getLong("Range");
    }

    /**
     * Every setter rewrites all five keys, not only the changed one; the color is stored by its
     * enum constant name.
     */
    private void save() {
        db.setNoReload(name, "Name");
        db.setNoReload(prefix, "Prefix");
        db.setNoReload(command, "Command");
        db.setNoReload(color.name(), "Color");
        db.setNoReload(range, "Range");
    }

    public String getName() {
        return name;
    }

    /**
     * Lookups in VolumeHandler read the current name on each call, so a rename applies to them at
     * once.
     */
    public void setName(String name) {
        this.name = name;
        save();
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        save();
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
        save();
    }

    public ChatColor getColor() {
        return color;
    }

    public void setColor(ChatColor color) {
        this.color = color;
        save();
    }

    public long getRange() {
        return range;
    }

    public void setRange(long range) {
        this.range = range;
        save();
    }
}
