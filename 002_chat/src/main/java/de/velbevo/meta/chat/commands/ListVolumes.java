/*
 * Lists every loaded volume: players see each name in its color, and other senders see plain
 * names. The "No Volumes are loaded!" notice follows when there are none. Arguments are ignored,
 * and the method always returns true.
 */
package de.velbevo.meta.chat.commands;

import de.meta.core.util.MessageBuilder;
import de.velbevo.meta.chat.Main;
import de.velbevo.meta.chat.player.ChatPlayer;
import de.velbevo.meta.chat.volume.Volume;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ListVolumes implements CommandInterface{

	@Override
	public boolean execute(CommandSender sender, String[] args) {
		if (sender instanceof Player) {
			// The ChatPlayer is fetched only to get the Player that MessageBuilder sends to.
			ChatPlayer op = Main.getInstance().getChatPlayerHandler().getChatPlayer((Player)sender);

			for (Volume vol : Main.getInstance().getVolumeHandler().getVolumes()) {

				new MessageBuilder()
				.addText(vol.getName())
				.addColor(vol.getColor())
				.send(op.getPlayer());


			}
		}  else {
			for (Volume vol : Main.getInstance().getVolumeHandler().getVolumes()) {
				sender.sendMessage(vol.getName());
			}
		}
		// With no volumes the loops above print nothing, so this notice is the only output.
		if (Main.getInstance().getVolumeHandler().getVolumes().isEmpty()) {
			sender.sendMessage("No Volumes are loaded!");
		}
		return true;
	}

}
