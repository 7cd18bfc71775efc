/*
 * Holds the message texts, the two colors and the nickname flags, read once from a loaded
 * config.yml. The constructor routes each key through its setter. Calling a setter later changes
 * only this object and never the file.
 */
package de.velbevo.meta.Objects;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {
    private String joinMessage;
    private String leaveMessage;

    private String sendDirect;
    private String getDirect;

    private String playerNotFound;

    private ChatColor defaultPlayerColor;
    private ChatColor directColor;

    private String learned;
    private String forgot;
    private String cantUse;

    /**
     * Boxed, but filled from getBoolean, so they are non-null after construction unless a setter
     * is given null.
     */
    private Boolean nickNameClear;
    private Boolean nickNameColor;

    /**
     * Key paths must match those written by ConfigLoader.createDefaults. getString returns null
     * for a missing key, and getBoolean returns false.
     */
    public Config(FileConfiguration config){
        setJoinMessage(config.getString("Message.Join"));
        setLeaveMessage(config.getString("Message.Leave"));

        setSendDirect(config.getString("Message.Direct.Send"));
        setGetDirect(config.getString("Message.Direct.Get"));

        setPlayerNotFound(config.getString("Message.PlayerNotFound"));

        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for a missing key, so construction fails instead of storing a null
        // color.
        setDefaultPlayerColor(ChatColor.valueOf(config.getString("DefaultPlayer.Color")));

        setDirectColor(ChatColor.valueOf(config.getString("Message.Direct.Color")));

        setLearned(config.getString("Message.Learned"));
        setForgot(config.getString("Message.Forgot"));
        setCantUse(config.getString("Message.Cant_Use"));

        setNickNameClear(config.getBoolean("NickName.Clear"));
        setNickNameColor(config.getBoolean("NickName.Color"));
    }

    public String getJoinMessage() {
        return joinMessage;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public String getSendDirect() {
        return sendDirect;
    }

    public String getGetDirect() {
        return getDirect;
    }

    public String getPlayerNotFound() {
        return playerNotFound;
    }

    public ChatColor getDefaultPlayerColor() {return defaultPlayerColor;}

    public ChatColor getDirectColor() {return directColor;}

    public String getLearned() {
        return learned;
    }

    public String getForgot() {
        return forgot;
    }

    public void setJoinMessage(String message){
        this.joinMessage = message;
    }

    public void setLeaveMessage(String message){
        this.leaveMessage = message;
    }

    public void setSendDirect(String message){
        this.sendDirect = message;
    }

    public void setGetDirect(String message){
        this.getDirect = message;
    }

    public void setPlayerNotFound(String message){
        this.playerNotFound = message;
    }

    public void setDefaultPlayerColor(ChatColor color){
        this.defaultPlayerColor = color;
    }

    public void setDirectColor(ChatColor color){
        this.directColor = color;
    }

    public void setLearned(String message) {
        this.learned = message;
    }

    public void setForgot(String message) {
        this.forgot = message;
    }

    public String getCantUse() {
        return cantUse;
    }

    public void setCantUse(String cantUse) {
        this.cantUse = cantUse;
    }

    public Boolean getNickNameClear() {
        return nickNameClear;
    }

    public void setNickNameClear(Boolean nickNameClear) {
        this.nickNameClear = nickNameClear;
    }

    public Boolean getNickNameColor() {
        return nickNameColor;
    }

    public void setNickNameColor(Boolean nickNameColor) {
        this.nickNameColor = nickNameColor;
    }
}
