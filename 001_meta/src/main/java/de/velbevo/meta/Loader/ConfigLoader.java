/*
 * Loads config.yml into a Config object and creates the file with default values when it is
 * absent. If the file exists but its stored Version differs from VERSION, it is copied to
 * config.yml.old, deleted and rebuilt from defaults, so settings in an outdated file are set aside
 * rather than merged. createDefaults writes the defaults and, as a side effect, leaves configFile
 * holding the loaded YAML. The constructor then reloads the saved file and wraps it in the Config
 * that getConfig returns.
 */
package de.velbevo.meta.Loader;

import MetaLogger.MetaLogger_2;

import config.ConfigManager;

import de.velbevo.meta.Main;
import de.velbevo.meta.Objects.Config;

import java.io.File;
import java.io.IOException;

import net.minecraft.util.org.apache.commons.io.FileUtils;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigLoader {
    public FileConfiguration configFile;
    public Config config;
    public MetaLogger_2 log;
    /**
     * Checked against the "Version" key; raising it makes every existing config.yml be moved aside
     * on the next load.
     */
    private final int VERSION = 1;

    public ConfigLoader(Plugin pl){
        ConfigManager manager = new ConfigManager(pl);

        Main plugin = (Main) pl;
        log = plugin.getLog();

        if (new File(plugin.getSrc().getAbsolutePath() + File.separator + "config.yml").exists()) {
            configFile = YamlConfiguration.loadConfiguration(manager.getConfig("config.yml"));
            // getInt yields 0 when the key is missing, so a file without Version counts as
            // outdated.
            int version = configFile.getInt("Version");
            if (version != VERSION) {
                try {
                    manager.createConfig("config.yml.old");

                    // The copy must come before the delete, or the old settings would be lost.
                    FileUtils.copyFile(manager.getConfig("config.yml"), manager.getConfig("config.yml.old"));
                    FileUtils.deleteQuietly(manager.getConfig("config.yml"));

                    manager.createConfig("config.yml");
                    createDefaults(manager.getConfig("config.yml"));

                    configFile = YamlConfiguration.loadConfiguration(manager.getConfig("config.yml"));
                    config = new Config(configFile);
                } catch (Exception e) {
                    log.ERROR("Couldn't load Configfile!");
                    log.ERROR(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                configFile = YamlConfiguration.loadConfiguration(manager.getConfig("config.yml"));
                config = new Config(configFile);
            }
        }else {
            manager.createConfig("config.yml");
            try {
                createDefaults(manager.getConfig("config.yml"));
            } catch (IOException e) {
                log.ERROR(e.getMessage());
                e.printStackTrace();
            }
            // Runs even when writing defaults failed, so Config is built from whatever the file
            // holds then.
            configFile = YamlConfiguration.loadConfiguration(manager.getConfig("config.yml"));
            config = new Config(configFile);
        }
        log.INFO("Loaded Config!");
    }
    /**
     * Loads the file, registers every default key and saves. With copyDefaults on, keys already in
     * the file keep their values and only missing ones are written.
     */
    private void createDefaults(File configDir) throws IOException {
        configFile = YamlConfiguration.loadConfiguration(configDir);

        configFile.options().copyDefaults(true);

        configFile.addDefault("Version", VERSION);

        configFile.addDefault("Message.Join", "joined the Game!");
        configFile.addDefault("Message.Leave", "left the Game!");

        configFile.addDefault("Message.Direct.Send", "from");
        configFile.addDefault("Message.Direct.Get", "To");
        // Colors are stored as enum names such as "GRAY" because Config reads them back with
        // ChatColor.valueOf.
        configFile.addDefault("Message.Direct.Color", ChatColor.GRAY.name());

        configFile.addDefault("Message.PlayerNotFound", "Player not Found!");

        configFile.addDefault("Message.Learned", "learned");
        configFile.addDefault("Message.Forgot", "forgot");

        configFile.addDefault("Message.Cant_Use", "Ask an Admin!");

        configFile.addDefault("DefaultPlayer.Color", ChatColor.GOLD.name());

        configFile.addDefault("NickName.Clear", false);
        configFile.addDefault("NickName.Color", true);

        configFile.options().copyDefaults(true);

        configFile.save(configDir);
    }

    public Config getConfig() {
        return config;
    }
}
