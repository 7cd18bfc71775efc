package de.velbevo.meta.Meta_Chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Meta_Chat in the stand-in server, which runs in target/server. */
class MetaChatTest {
	private static final File PLUGIN = new File("../classes");
	private static final File DATA = new File("plugins/Meta_Chat");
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

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static YamlConfiguration yml(String path) {
		return YamlConfiguration.loadConfiguration(new File(DATA, path));
	}

	private static String uuid(String name) {
		return new org.bukkit.entity.Player(name, null, s -> { }).getUniqueId().toString();
	}

	@Test
	void enableWritesItsFilesReRegistersOnlinePlayersAndDisablesDispNameChanger() throws Exception {
		File other = new File("DispNameChanger");
		other.mkdirs();
		Files.writeString(new File(other, "plugin.yml").toPath(), "name: DispNameChanger\nmain: org.bukkit.plugin.java.JavaPlugin\n");
		run("join Alice", "join Bob");
		server.load(other, PLUGIN);
		String log = out.toString(StandardCharsets.UTF_8);

		assertEquals(1, yml("config.yml").getInt("Version"));
		assertEquals("Ask an Admin!", yml("config.yml").getString("Message.Cant_Use"));
		assertEquals("Support", yml("Language/SupportLanguage.yml").getString("Name"));
		assertEquals(36, yml("Language/genericLanguage.yml").getStringList("Change").size());
		assertEquals(0, yml("Volume/WorldVolume.yml").getInt("Range"));
		assertEquals(10, yml("Volume/genericVolume.yml").getInt("Range"));
		assertTrue(log.contains("Language: Support is loaded!") && log.contains("Volume: World is loaded!"), log);
		for (String name : new String[] { "Alice", "Bob" }) {
			assertTrue(log.contains("Reloaded Player " + name), log);
			assertEquals("Support", yml("Player/" + uuid(name) + ".yml").getString("Language"));
		}
		assertFalse(Bukkit.getPluginManager().getPlugin("DispNameChanger").isEnabled());
		assertTrue(log.contains("won't function right with DispNameChanger"), log);
	}
}
