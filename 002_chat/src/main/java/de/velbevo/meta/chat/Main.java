/*
 * Plugin entry point: on enable it stores itself and the config in static fields, registers
 * configuration defaults and builds the handlers. Other classes then reach these through the
 * static getInstance and getConfiguration accessors. The order in enable matters because handler
 * constructors, such as ChatHandler's, call Main.getInstance(). Both static accessors return null
 * until enable has run.
 */
package de.velbevo.meta.chat;

import de.meta.core.MetaPlugin;
import de.meta.core.config.MetaConfig;
import de.meta.core.logger.SpecialLogger;
import de.velbevo.meta.chat.commands.CommandHandler;
import de.velbevo.meta.chat.database.language.LanguageDatabaseHandler;
import de.velbevo.meta.chat.database.volume.VolumeDatabaseHandler;
import de.velbevo.meta.chat.language.LanguageHandler;
import de.velbevo.meta.chat.misc.MiscHandler;
import de.velbevo.meta.chat.player.ChatPlayerHandler;
import de.velbevo.meta.chat.volume.VolumeHandler;

import java.util.HashMap;

import org.bukkit.ChatColor;

public class Main extends MetaPlugin {

    /**
     * Set at the start of enable and shared with all handlers through getInstance.
     */
    private static Main instance;
    /**
     * Static, so ChatHandler reads messages such as Message.CantUse without holding an instance.
     */
    private static MetaConfig configuration;

    private SpecialLogger chatLog;
    private SpecialLogger privateLog;
    
    private LanguageHandler langHandler;
    private VolumeHandler volHandler;
    private ChatPlayerHandler chatPlayerHandler;
    private LanguageDatabaseHandler langDBHandler;
    private VolumeDatabaseHandler volDBHandler;
    private CommandHandler cmdHandler;
    private ChatHandler chatHandler;
  
    @Override
    public void enable () {
        instance = this;

        // Two separate log channels; ChatHandler writes both the readable and the translated chat
        // lines to ChatLog.
        this.chatLog = new SpecialLogger(this, "ChatLog");
        this.privateLog = new SpecialLogger(this, "PrivateLog");
        
        // The config must exist before loadDefaults and before any handler that reads it.
        configuration = new MetaConfig(this);
        loadDefaults();
        
        langHandler = new LanguageHandler();
        volHandler = new VolumeHandler();
        chatPlayerHandler = new ChatPlayerHandler();
        langDBHandler = new LanguageDatabaseHandler();
        volDBHandler = new VolumeDatabaseHandler();
        cmdHandler = new CommandHandler(this);
        // No reference is kept, so this handler is not reachable through a getter.
        new MiscHandler(this);
        // Created last, so the chat listener is registered only after the handlers it calls exist.
        chatHandler = new ChatHandler();

    }
    
    @Override
    public void disable () {

    }

    public static Main getInstance () {
        return instance;
    }
    
    public static MetaConfig getConfiguration () {
        return configuration;
    }
    
    public LanguageHandler getLanguageHandler () {
        return langHandler;
    }
    
    public VolumeHandler getVolumeHandler () {
        return volHandler;
    }
    
    public LanguageDatabaseHandler getLanguageDatabaseHandler() {
        return langDBHandler;
    }
    
    public VolumeDatabaseHandler getVolumeDatabaseHandler() {
        return volDBHandler;
    }
    
    public ChatPlayerHandler getChatPlayerHandler () {
        return chatPlayerHandler;
    }
    
    public CommandHandler getCommandHandler () {
        return cmdHandler;
    }
    
    public ChatHandler getChatHandler() {
        return chatHandler;
    }

    public SpecialLogger getChatLog() {
        return chatLog;
    }

    public SpecialLogger getPrivateLog() {
        return privateLog;
    }

    /**
     * Registers default values for the config keys. Colour defaults are ChatColor enum names
     * stored as strings, such as GRAY and GOLD. Message.CantUse is the text ChatHandler sends to
     * players who lack a language or volume.
     */
    private void loadDefaults () {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Message.Join",    "%n joined the Game!");
        map.put("Message.Leave",   "%n left the Game!");
        
        map.put("Message.Direct.Send",   "From");
        map.put("Message.Direct.Get",    "to");
        map.put("Message.Direct.Color",   ChatColor.GRAY.name());
        
        map.put("Message.PlayerNotFound",   "Player not found!");
        map.put("Message.Learned",   "learnd");
        map.put("Message.Forgot",    "forgot");
        map.put("Message.CantUse",    "Speak to an Admin");
        
        map.put("DefaultPlayer.Color",   ChatColor.GOLD.name());
        
        map.put("NickName.Clear",   false);
        map.put("NickName.Color",   true);
        
        configuration.addDefault(map);  
    }

}
