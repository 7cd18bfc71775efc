/*
 * Creates the join and leave message listeners, which register themselves.
 */
package de.velbevo.meta.chat.misc;

import de.velbevo.meta.chat.Main;

public class MiscHandler {
	
	public MiscHandler(Main main) {
		new JoinMessages(main);
		new LeaveMessages(main);
	}
}
