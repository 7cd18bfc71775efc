/*
 * Prepares the Language folder and registers each language file in it with the plugin's chat
 * handler. A genericLanguage.yml template with placeholder values is written only when it is
 * absent. SupportLanguage.yml goes through createConfig and gets its missing keys filled on every
 * start. The template's parent directory becomes srcFile, and each .yml there whose name lacks
 * "generic" becomes a Language added to the handler, so the template itself is never registered.
 */
package de.velbevo.meta.Loader;

import MetaLogger.MetaLogger_2;

import config.ConfigManager;

import de.velbevo.meta.Main;
import de.velbevo.meta.Objects.Language;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class LanguageLoader {
    public MetaLogger_2 log;
    /**
     * Language folder, taken as the parent directory of the template file.
     */
    public File srcFile;

    public LanguageLoader(Plugin pl){
        ConfigManager manager = new ConfigManager(pl);

        Main plugin = (Main) pl;
        log = plugin.getLog();

        if(new File(plugin.getSrc().getAbsolutePath() + File.separator + "Language" + File.separator + "genericLanguage.yml").exists()){
            srcFile = manager.getConfig("genericLanguage.yml").getParentFile();
        }else{
            manager.createConfig("genericLanguage.yml", "Language");

            try {
                createDefaults(manager.getConfig("genericLanguage.yml"));
                srcFile = manager.getConfig("genericLanguage.yml").getParentFile();
            } catch (Exception e) {
                log.ERROR(e.getMessage());
                e.printStackTrace();
            }
        }
        // Done before the folder scan so that the support language is among the languages loaded
        // below.
        manager.createConfig("SupportLanguage.yml", "Language");
        createSupLanguage(manager.getConfig("SupportLanguage.yml"));
        // File.listFiles gives no defined order, so the order in which languages reach the chat
        // handler is not fixed.
        for(File file : srcFile.listFiles()){
            // The check is case-sensitive and matches anywhere in the name, so
            // "genericLanguage.yml" is skipped and so is "mygeneric.yml".
            if(file.getName().endsWith(".yml") && !file.getName().contains("generic")){
                Language l = new Language(file);

                plugin.getChatHandler().addLanguage(l);
                log.INFO("Language: " + l.getName() + " is loaded!");
            }
        }
    }

    private void createSupLanguage(File file) {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.options().copyDefaults(true);

        config.addDefault("Name", "Support");
        config.addDefault("Prefix", "Sup");
        config.addDefault("Command", "Sup");
        config.addDefault("Color", "WHITE");
        // Thirty-six entries, one for each symbol in Language's letter-and-digit table; entry i
        // replaces symbol i. Here each symbol maps to itself, so text is passed through unchanged.
        config.addDefault("Change", new String[]{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","1","2","3","4","5","6","7","8","9","0"});
        config.addDefault("True_Translation", false);
        config.addDefault("Quiet", false);

        config.options().copyDefaults(true);

        try {
            config.save(file);
        } catch (IOException e) {
            log.ERROR(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same key set as the support file but with placeholder values; keys already in the file keep
     * their values on save.
     */
    public void createDefaults(File file){
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.options().copyDefaults(true);

        config.addDefault("Name", "String");
        config.addDefault("Prefix", "String");
        config.addDefault("Command", "String");
        config.addDefault("Color", "WHITE");
        config.addDefault("Change", new String[]{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","1","2","3","4","5","6","7","8","9","0"});
        config.addDefault("True_Translation", false);
        config.addDefault("Quiet", false);

        config.options().copyDefaults(true);

        try {
            config.save(file);
        } catch (IOException e) {
            log.ERROR(e.getMessage());
            e.printStackTrace();
        }
    }
}
