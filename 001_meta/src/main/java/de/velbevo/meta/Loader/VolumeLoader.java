/*
 * Prepares the Volume folder and registers each volume file in it with the plugin's chat handler.
 * A genericVolume.yml template is written only when missing, and WorldVolume.yml gets its missing
 * keys filled on every start. Every .yml in the folder whose name lacks "generic" is turned into a
 * Volume and added, so the template is never registered.
 */
package de.velbevo.meta.Loader;

import MetaLogger.MetaLogger_2;

import config.ConfigManager;

import de.velbevo.meta.Main;
import de.velbevo.meta.Objects.Volume;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class VolumeLoader {
    public MetaLogger_2 log;
    /**
     * Volume folder, taken as the parent directory of the template file.
     */
    public File srcFile;

    public VolumeLoader(Plugin pl){
        ConfigManager manager = new ConfigManager(pl);

        Main plugin = (Main) pl;
        log = plugin.getLog();

        if(new File(plugin.getSrc().getAbsolutePath() + File.separator + "Volume" + File.separator + "genericVolume.yml").exists()){
            srcFile = manager.getConfig("genericVolume.yml").getParentFile();
        }else{
            manager.createConfig("genericVolume.yml", "Volume");

            try {
                createDefaults(manager.getConfig("genericVolume.yml"));
                srcFile = manager.getConfig("genericVolume.yml").getParentFile();
            } catch (Exception e) {
                log.ERROR(e.getMessage());
                e.printStackTrace();
            }
        }
        // Written before the scan so the world volume is among the volumes registered below.
        manager.createConfig("WorldVolume.yml", "Volume");
        createWorldVolume(manager.getConfig("WorldVolume.yml"));
        for(File file : srcFile.listFiles()){
            // Case-sensitive substring match, so any name containing "generic" is left out.
            if(file.getName().endsWith(".yml") && !file.getName().contains("generic")){
                Volume v = new Volume(file);

                plugin.getChatHandler().addVolume(v);
                log.INFO("Volume: " + v.getName() + " is loaded!");
            }
        }
    }
    /**
     * Fills in missing keys of the world volume file and saves; existing values are kept.
     */
    private void createWorldVolume(File file){
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.options().copyDefaults(true);

        config.addDefault("Name", "World");
        config.addDefault("Prefix", "World");
        config.addDefault("Command", "world");
        config.addDefault("Color", "WHITE");
        // The world volume defaults to Range 0, while the template below defaults to 10.
        config.addDefault("Range", 0);

        config.options().copyDefaults(true);

        try {
            config.save(file);
        } catch (IOException e) {
            log.ERROR(e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Writes the template with placeholder strings; keys already present keep their values.
     */
    public void createDefaults(File file){
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.options().copyDefaults(true);

        config.addDefault("Name", "String");
        config.addDefault("Prefix", "String");
        config.addDefault("Command", "String");
        config.addDefault("Color", "WHITE");
        config.addDefault("Range", 10);

        config.options().copyDefaults(true);

        try {
            config.save(file);
        } catch (IOException e) {
            log.ERROR(e.getMessage());
            e.printStackTrace();
        }
    }
}
