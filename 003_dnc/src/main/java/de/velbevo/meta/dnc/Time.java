package de.velbevo.meta.dnc;

import de.velbevo.meta.Meta_Core.MetaLogger.MetaLogger;

public class Time implements Runnable {

	private Main main;

	private MetaLogger log;

	private volatile boolean running;

	private Thread thread;
	
	private Church church;

	public Time(Main main) {
		this.main = main;
		log = new MetaLogger(main);
		church = new Church(main);
		running = false;
	}

	public void start() {
		thread = new Thread(this);
		running = true;
		thread.start();
		log.INFO("Time-Thread started");
	}

	public void stop() {
		running = false;
		try {
			thread.join();
			log.INFO("Time-Thread stopped");
		} catch (InterruptedException e) {
			log.ERROR("Couldn't join the Thread!");
			log.ERROR(e.getMessage());
		}
	}
	
	@Override
	public void run() {
		double saveTime = 0;
		
		try {
			// An exception from any step, such as a bad colour name in Church, ends the loop; it
			// then no longer counts as running, so /start can begin it again.
			while (running) {
				
				// Accumulate fractional ticks until at least one whole tick can be added.
				saveTime += (main.getConfig().getLong("Lenght.ThreadSleep") * 1000 / (main.getConfig()
						.getDouble("Lenght.Day") * 20));
				
				// With the defaults, 10*1000/(24000*20) ≈ 0.021 ticks per pass, so a tick is added
				// about every 48 passes.
				if (saveTime >= 1) {
					main.addTime(saveTime);
					// Keeps only the fraction, e.g. 1.04 adds 1 tick and carries 0.04.
					saveTime -= (int)saveTime;
				}
				
				if ( main.getConfig().getBoolean( "Church.enabled" ) ) {
					church.broadcast();
				}

				Thread.sleep(main.getConfig().getLong("Lenght.ThreadSleep"));
			}

		}catch ( Exception e ) {
			running = false;
			log.ERROR( e.getMessage() );
			e.printStackTrace();
		}
	}

	public boolean isRunning() {
		return running;
	}
}
