package de.inventivegames.nickname;

import java.util.UUID;

import org.inventivetalent.nicknamer.NickNamer;

/**
 * Stand-in for NickNamer's older static API; it hands on to the NickNamer stand-in.
 */
public class Nicks {
	public static void setNick(UUID id, String nick) {
		NickNamer.getNickManager().setNick(id, nick);
	}
}
