/*
 * Works out the hour from the church world's clock and, each time that hour changes, sends players
 * near the church a chat message and rings a gong. The time loop calls broadcast over and over.
 * When the hour changes, broadcast stores the hour in times and starts a new thread whose run
 * plays the gong that many times, one second apart.
 */
package de.velbevo.meta.dnc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Church implements Runnable {

	private Main main;
	/**
	 * Last hour announced; the starting value -1 makes the first call announce.
	 */
	private long lastCycle;
	private int times;
	private Thread thread;

	public Church(Main main) {
		this.main = main;
		lastCycle = -1;
	}

	public void broadcast() {
		World w = Bukkit.getWorld(main.getConfig().getString("Church.Location.World"));
		Location loc = new Location(w, main.getConfig().getInt("Church.Location.X"),
				main.getConfig().getInt("Church.Location.Y"), main.getConfig().getInt("Church.Location.Z"));
		int range = main.getConfig().getInt("Church.Range");
		// Tick 0 is six o'clock, hence the added 6000. For example, tick 19500 gives 25500, minus
		// 24000 is 1500, which is hour 1; tick 7000 gives 13000, minus 12000 is 1000, also hour 1.
		// Results run from 1 to 12.
		long time = w.getTime() + 6000;
		if (time >= 25000)
			time -= 24000;
		if (time >= 13000)
			time -= 12000;
		time /= 1000;

		if (lastCycle != time) {

			// Only players in the church world are checked, and a range of 0 reaches all of them.
			if (main.getConfig().getBoolean("Church.Broadcast"))
				for (Player p : w.getPlayers())
					if ((p.getLocation().distance(loc) <= range) || range == 0) {
						p.sendMessage(ChatColor.valueOf(main.getConfig().getString("Church.Message.Color")) + main
								.getConfig().getString("Church.Message.First").concat(" ").concat(time + " ").concat(
										main.getConfig().getString("Church.Message.Last")));
					}

			lastCycle = time;

			if (main.getConfig().getBoolean("Church.Gong")) {
				times = (int) time;

				thread = new Thread(this);

				thread.start();

			}
		}
	}

	@Override
	public void run() {
		World w = Bukkit.getWorld(main.getConfig().getString("Church.Location.World"));
		Location loc = new Location(w, main.getConfig().getInt("Church.Location.X"),
				main.getConfig().getInt("Church.Location.Y"), main.getConfig().getInt("Church.Location.Z"));
		int range = main.getConfig().getInt("Church.Range");

		for (int i = 0; i < times; i++) {
			for (Player p : w.getPlayers())
				if ((p.getLocation().distance(loc) <= range) || range == 0)
					p.playSound(p.getLocation(), Sound.NOTE_PIANO, 100, -30);
			try {
				Thread.sleep(1000);

			} catch (InterruptedException e) {
				main.getLog().ERROR(e.getMessage());
			}
		}
	}

}
