/*
 * Runs the DayNightCycle plug-in beside the meta plug-in in a StandInServer and checks its config
 * defaults, time loop, church messages and gongs, and console commands. Tests may write a partial
 * config.yml before start, and the plug-in fills in the rest. run returns the output of the lines
 * it sends.
 */
package de.velbevo.meta.dnc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The day-and-night plug-in beside Meta_Chat in the stand-in server, which runs in target/server. */
class DayNightCycleTest {
	private static final File CONFIG = new File("plugins/DayNightCycle/config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void clean() throws Exception {
		FileUtils.deleteDirectory(new File("plugins"));
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private void start() throws Exception {
		// Loads both class folders: first the meta module's, then this module's own.
		server.load(new File("../../../001_meta/target/classes"), new File("../classes"));
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Waits until the output holds the text, then returns it all. */
	private String waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !out.toString(StandardCharsets.UTF_8).contains(text); i++) {
			// Polls at most 100 times with 50 ms pauses, about five seconds.
			Thread.sleep(50);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void write(String yaml) throws Exception {
		CONFIG.getParentFile().mkdirs();
		Files.writeString(CONFIG.toPath(), yaml);
	}

	/**
	 * The cast holds because the plug-in named DayNightCycle is this module's Main; before start
	 * the lookup has nothing to find.
	 */
	private static Main plugin() {
		return (Main) Bukkit.getPluginManager().getPlugin("DayNightCycle");
	}

	private static YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(CONFIG);
	}

	@Test
	void enableWritesDefaultsTurnsOffTheVanillaCycleAndStartsTheLoop() throws Exception {
		start();
		String log = out.toString(StandardCharsets.UTF_8);

		YamlConfiguration config = config();
		assertTrue(config.getBoolean("RunAtStart"));
		assertEquals(24000, config.getLong("Lenght.Day"));
		assertEquals(10, config.getLong("Lenght.ThreadSleep"));
		assertEquals("world", config.getString("Church.Location.World"));
		assertEquals(List.of("world", "world_nether"), config.getStringList("Worlds"));
		assertEquals("Es ist", config.getString("Church.Message.First"));
		// The server prints this when the plug-in turns off the vanilla daylight cycle.
		assertTrue(log.contains("Game rule doDaylightCycle has been updated to false"), log);
		assertTrue(log.contains("Time-Thread started"), log);
	}

	@Test
	void theLoopAdvancesEveryListedWorldUntilPaused() throws Exception {
		// A day length of 1 makes the loop advance time quickly, so within 200 ms every world
		// passes 500 ticks.
		write("Lenght:\n  Day: 1\n");
		start();
		Thread.sleep(200);
		String time = run("pause", "time");
		for (World w : Bukkit.getWorlds()) {
			assertTrue(w.getFullTime() >= 500, time);
			assertTrue(time.contains(w.getName() + ": " + w.getFullTime()), time);
		}
		// After pause, the time stays the same for the next 100 ms.
		long paused = Bukkit.getWorld("world").getFullTime();
		Thread.sleep(100);
		assertEquals(paused, Bukkit.getWorld("world").getFullTime());
	}

	@Test
	void theChurchTellsTheHourAndRingsWithinRangeUnlessSwitchedOff() throws Exception {
		// With RunAtStart false the loop waits for start; the church sits at 0 64 0 in world with
		// range 10.
		write("RunAtStart: false\nChurch:\n  Range: 10\n  Location:\n    World: world\n    X: 0\n    Y: 64\n    Z: 0\n");
		start();
		World world = Bukkit.getWorld("world");
		run("join Alice", "join Bob", "join Carol", "tp Bob 100 64 0", "tp Carol 0 64 0 world_nether");
		// 19000 announces hour 1 and the later 20000 announces hour 2.
		world.setFullTime(19000);
		run("start");
		// The log is captured before run("pause") resets the buffer.
		String log = waitFor("[Alice] sound NOTE_PIANO");
		run("pause");
		assertTrue(log.contains("[Alice] \u00a7eEs ist 1 Uhr"), log);
		assertFalse(log.contains("[Bob]") || log.contains("[Carol]"), log);

		// With the gong off and range 0, Bob 100 blocks away hears the hour too, so range 0 lifts
		// the distance limit. Carol in the nether still hears nothing.
		run("togglegong", "setrange 0");
		world.setFullTime(20000);
		run("start");
		log = waitFor("[Bob] \u00a7eEs ist 2 Uhr");
		run("pause");
		assertTrue(log.contains("[Alice] \u00a7eEs ist 2 Uhr"), log);
		assertFalse(log.contains("sound") || log.contains("[Carol]"), log);

		// Broadcast off and gong back on: both players get the sound but no hour text.
		run("togglebroadcast", "togglegong");
		world.setFullTime(19000);
		run("start");
		log = waitFor("[Bob] sound NOTE_PIANO");
		run("pause");
		assertTrue(log.contains("[Alice] sound NOTE_PIANO"), log);
		assertFalse(log.contains("Uhr"), log);
	}

	@Test
	void startAndPauseRefuseWhatIsAlreadySo() throws Exception {
		start();
		assertEquals("/start (the cycle already runs)\n", run("start"));
		assertTrue(run("pause").contains("Time-Thread stopped"));
		assertEquals("/pause (the cycle is already paused)\n", run("pause"));
		assertTrue(run("start").contains("Time-Thread started"));
	}

	@Test
	void dayLengthThreadSleepAndRunAtStartAreSetAndSaved() throws Exception {
		start();
		// "maybe", a missing length and two arguments each print their usage line and change
		// nothing.
		String log = run("setdaylenght 600", "getdaylenght", "setthreadsleep 50", "setrunatstart false", "setrunatstart maybe",
				"setdaylenght", "setthreadsleep x y");
		assertTrue(log.contains("Daylenght is 600s."), log);
		assertTrue(log.contains("/setrunatstart <true|false>") && log.contains("/setdaylenght <length>")
				&& log.contains("/setthreadsleep <milliseconds>"), log);
		assertEquals(600, config().getLong("Lenght.Day"));
		assertEquals(50, config().getLong("Lenght.ThreadSleep"));
		assertFalse(config().getBoolean("RunAtStart"));
	}

	@Test
	void togglesSwitchEachSettingBackAndForth() throws Exception {
		start();
		assertEquals("Church disabled\nBroadcast disabled\nGong disabled\n", run("togglechurch", "togglebroadcast", "togglegong"));
		assertEquals("Church enabled\nBroadcast enabled\nGong enabled\n", run("togglechurch", "togglebroadcast", "togglegong"));
		// The warn-message toggle is checked through the plug-in's in-memory config.
		run("togglewarnmessage");
		assertFalse(plugin().getConfig().getBoolean("WarnMessages"));
		run("togglewarnmessage");
		assertTrue(plugin().getConfig().getBoolean("WarnMessages"));
	}

	@Test
	void churchLocationComesFromAPlayerAndRangeIsSaved() throws Exception {
		start();
		// The player's position is floored to the block: 5.5 gives 5 and -3.2 gives -4. The
		// console's setchurchlocation is refused.
		String log = run("join Alice", "tp Alice 5.5 70 -3.2 world_nether", "Alice: /setchurchlocation", "setrange 25", "setchurchlocation");

		assertEquals("world_nether", config().getString("Church.Location.World"));
		assertEquals(List.of(5, 70, -4), List.of(config().getInt("Church.Location.X"), config().getInt("Church.Location.Y"),
				config().getInt("Church.Location.Z")));
		assertEquals(25, config().getInt("Church.Range"));
		assertTrue(log.endsWith("Commandperformer has to be a Player!\n"), log);
	}

	@Test
	void disableStopsARunningLoopAndCopesWithAPausedOne() throws Exception {
		start();
		assertTrue(run("stop").contains("[DayNightCycle] [INFO] Time-Thread stopped"));

		// Without clean the old config stays. RunAtStart false keeps the loop from starting, so
		// stop reports no thread but still prints the offline line.
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
		write("RunAtStart: false\n");
		out.reset();
		start();
		String log = run("stop");
		assertFalse(out.toString(StandardCharsets.UTF_8).contains("Time-Thread"), log);
		assertTrue(log.contains("DayNightCycle is offline."), log);
	}
}
