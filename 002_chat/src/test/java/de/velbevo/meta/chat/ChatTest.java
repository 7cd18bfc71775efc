package de.velbevo.meta.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Chat in the stand-in server, which runs in target/server. */
class ChatTest {
	private static final File PLUGIN = new File("../classes");
	private static final File DB = new File("plugins/Databases");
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

	private static void write(String path, String yaml) throws Exception {
		File file = new File(DB, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), yaml);
	}

	private static String uuid(String name) {
		return new org.bukkit.entity.Player(name, null, s -> { }).getUniqueId().toString();
	}

	@Test
	void enableWritesConfigDefaultsAndLoadsStoredLanguagesVolumesAndPlayers() throws Exception {
		write("Chat/Language/Elvish.db", "Name: Elvish\nPrefix: Elf\nCommand: elf\nColor: GREEN\nChange: [x]\n");
		write("Chat/Language/Dwarvish.db", "Name: Dwarvish\nPrefix: Dwa\nCommand: dwa\nColor: RED\nChange: [y]\n");
		write("Chat/Volume/Say.db", "Name: Say\nPrefix: Say\nCommand: say\nColor: WHITE\nRange: -1\n");
		write("Player/" + uuid("Alice") + ".db", "Chat:\n  Name: Lady Alice\n  Color: AQUA\n  Languages: [Elvish]\n  Language: Elvish\n  Volume: Say\n");
		server.load(PLUGIN);

		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/Chat/config.yml"));
		assertEquals("%n joined the Game!", config.getString("Message.Join"));
		assertEquals("GOLD", config.getString("DefaultPlayer.Color"));
		assertTrue(config.getBoolean("NickName.Color"));
		assertEquals(2, Main.getInstance().getLanguageHandler().getLanguages().size());
		assertEquals(-1, Main.getInstance().getVolumeHandler().getVolume("Say").getRange());

		String chat = run("join Alice", "join Bob", "Alice: hello");
		assertTrue(chat.contains("[Alice] Lady Alice joined the Game!"), chat);
		assertTrue(chat.contains("[Alice] §f[Say]§b<Lady Alice>§a[Elf]§f hello"), chat);
		assertTrue(chat.contains("[Bob] §f[Say]§b<Lady Alice>§a[Elf]§f xxxxx"), chat);
	}
}
