/*
 * Holds the chat settings read from config.yml when the object is built, and exposes them through
 * getters and setters. Setters change only this object; nothing here writes back to the file.
 * Messages come from the Message.* keys, the two colors from DefaultPlayer.Color and
 * Message.Direct.Color, and the nickname flags from NickName.*.
 */
package de.velbevo.meta.Meta_Chat.Objects;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Config
{
	private String		joinMessage;
	private String		leaveMessage;
	private String		sendDirect;
	private String		getDirect;
	private String		playerNotFound;
	/**
	 * ChatPlayer's new-player constructor reads this through getConfigClass as the color of a
	 * player saved for the first time.
	 */
	private ChatColor	defaultPlayerColor;
	private ChatColor	directColor;
	private String		learned;
	private String		forgot;
	private String		cantUse;
	/**
	 * Boxed, but the constructor fills both from getBoolean, so they are non-null unless a setter
	 * is given null.
	 */
	private Boolean		nickNameClear;
	private Boolean		nickNameColor;
	

	/**
	 * A missing key gives null from getString and false from getBoolean; the two color lookups
	 * throw instead, because ChatColor.valueOf rejects null.
	 */
	public Config(FileConfiguration configFile)
	{
		this.setJoinMessage(configFile.getString("Message.Join"));
		this.setLeaveMessage(configFile.getString("Message.Leave"));
		this.setSendDirect(configFile.getString("Message.Direct.Send"));
		this.setGetDirect(configFile.getString("Message.Direct.Get"));
		this.setPlayerNotFound(configFile.getString("Message.PlayerNotFound"));
		// The name must match a ChatColor constant exactly, as in "GOLD"; "gold" throws because
		// valueOf is case-sensitive.
		this.setDefaultPlayerColor(ChatColor.valueOf(configFile.getString("DefaultPlayer.Color")));
		this.setDirectColor(ChatColor.valueOf(configFile.getString("Message.Direct.Color")));
		this.setLearned(configFile.getString("Message.Learned"));
		this.setForgot(configFile.getString("Message.Forgot"));
		this.setCantUse(configFile.getString("Message.Cant_Use"));
		this.setNickNameClear(configFile.getBoolean("NickName.Clear"));
		this.setNickNameColor(configFile.getBoolean("NickName.Color"));
	}
	

	public String getJoinMessage()
	{
		return joinMessage;
	}
	
	public String getLeaveMessage()
	{
		return leaveMessage;
	}
	
	public String getSendDirect()
	{
		return sendDirect;
	}	

	public String getGetDirect()
	{
		return getDirect;
	}
	
	public String getPlayerNotFound()
	{
		return playerNotFound;
	}
	
	public ChatColor getDefaultPlayerColor()
	{
		return defaultPlayerColor;
	}
	
	public ChatColor getDirectColor()
	{
		return directColor;
	}
	
	public String getLearned()
	{
		return learned;
	}
	
	public String getForgot()
	{
		return forgot;
	}
	

	public void setJoinMessage(String join)
	{
		joinMessage = join;
	}
	
	public void setLeaveMessage(String leave)
	{
		leaveMessage = leave;
	}
	
	public void setSendDirect(String send)
	{
		sendDirect = send;
	}
	
	public void setGetDirect(String get)
	{
		getDirect = get;
	}	

	public void setPlayerNotFound(String not_found)
	{
		playerNotFound = not_found;
	}
	
	public void setDefaultPlayerColor(ChatColor color)
	{
		defaultPlayerColor = color;
	}
	
	public void setDirectColor(ChatColor direct_color)
	{
		this.directColor = direct_color;
	}
	
	public void setLearned(String learned)
	{
		this.learned = learned;
	}
	
	public void setForgot(String forgot)
	{
		this.forgot = forgot;
	}	

	public String getCantUse()
	{
		return cantUse;
	}

	public void setCantUse(String cantUse)
	{
		this.cantUse = cantUse;
	}
	
	public Boolean getNickNameClear()
	{
		return nickNameClear;
	}
	
	public void setNickNameClear(Boolean nickNameClear)
	{
		this.nickNameClear = nickNameClear;
	}

	public Boolean getNickNameColor()
	{
		return nickNameColor;
	}
	
	public void setNickNameColor(Boolean nickNameColor)
	{
		this.nickNameColor = nickNameColor;
	}
}
