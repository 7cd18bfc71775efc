package de.velbevo.meta.dnc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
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
		server.load(new File("../../../001_meta/target/classes"), new File("../classes"));
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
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
		assertTrue(log.contains("Game rule doDaylightCycle has been updated to false"), log);
		assertTrue(log.contains("Time-Thread started"), log);
	}
}
