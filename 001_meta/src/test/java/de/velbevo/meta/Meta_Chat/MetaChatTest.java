/*
 * Drives the Meta_Chat plug-in end to end through a StandInServer. Each test wipes the plugins
 * folder and makes a fresh server that prints into an in-memory buffer. It then loads the plug-in
 * from the compiled classes and feeds console lines such as join, op, tp and "Name: text". Finally
 * it checks the printed log and the YAML files left in plugins/Meta_Chat. Output lines meant for a
 * player start with that player's name in brackets, which to() uses to split the shared log by
 * recipient. Each test stops its server afterwards.
 */
package de.velbevo.meta.Meta_Chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Meta_Chat in the stand-in server, which runs in target/server. */
class MetaChatTest {
	/**
	 * Resolved against the working directory, so with that at target/server this names
	 * target/classes.
	 */
	private static final File PLUGIN = new File("../classes");
	/**
	 * The plug-in's data folder, where every file the tests read back is looked up.
	 */
	private static final File DATA = new File("plugins/Meta_Chat");
	/**
	 * Collects everything the server prints; run() resets it but start() does not.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void clean() throws Exception {
		// Removes the previous test's files so defaults are written afresh; deleteDirectory
		// returns quietly when the folder is absent.
		FileUtils.deleteDirectory(new File("plugins"));
		// Autoflush is on, so each printed line reaches the buffer before it is read.
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		// Only the output of these lines is returned, not what earlier calls printed.
		out.reset();
		for (String line : lines) {
			// Lines are handled in order, so a later line sees the effects of earlier ones, such
			// as op before a command that needs permission.
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * A missing file gives an empty configuration, so its getters return null or 0.
	 */
	private static YamlConfiguration yml(String path) {
		return YamlConfiguration.loadConfiguration(new File(DATA, path));
	}

	/** Loads Meta_Chat (after the plug-ins named) and runs the lines. */
	private String start(File... before) throws Exception {
		// Copies the given plug-ins into an array one longer and puts Meta_Chat last so it loads
		// after them; with no arguments only Meta_Chat is loaded.
		File[] plugins = Arrays.copyOf(before, before.length + 1);
		plugins[before.length] = PLUGIN;
		server.load(plugins);
		// Not reset first, so the result holds everything printed since the server was made,
		// including the enable messages.
		return out.toString(StandardCharsets.UTF_8);
	}

	/** What one player received, line by line. */
	private static String to(String who, String log) {
		// Keeps the lines starting with "[name] " and cuts that prefix, whose length is the name
		// plus three for the brackets and space; for "Bob" six characters go. A line for "Bobby"
		// does not match "[Bob] ", because the bracket must close right after the name.
		return log.lines().filter(l -> l.startsWith("[" + who + "] ")).map(l -> l.substring(who.length() + 3))
				.collect(Collectors.joining("\n"));
	}

	private static YamlConfiguration player(String name) {
		return yml("Player/" + uuid(name) + ".yml");
	}

	private static String uuid(String name) {
		// A throwaway player object is made only for its UUID, which names the player files read
		// back.
		return new org.bukkit.entity.Player(name, null, s -> { }).getUniqueId().toString();
	}

	@Test
	void enableWritesItsFilesReRegistersOnlinePlayersAndDisablesDispNameChanger() throws Exception {
		// A folder holding just a plugin.yml whose main class is the base JavaPlugin, so it loads
		// as a plug-in named DispNameChanger.
		File other = new File("DispNameChanger");
		other.mkdirs();
		Files.writeString(new File(other, "plugin.yml").toPath(), "name: DispNameChanger\nmain: org.bukkit.plugin.java.JavaPlugin\n");
		// Players join before Meta_Chat loads, to check that enabling picks up players already
		// online.
		run("join Alice", "join Bob");
		// DispNameChanger is loaded first, so it is enabled when Meta_Chat checks for it.
		server.load(other, PLUGIN);
		String log = out.toString(StandardCharsets.UTF_8);

		assertEquals(1, yml("config.yml").getInt("Version"));
		assertEquals("Ask an Admin!", yml("config.yml").getString("Message.Cant_Use"));
		assertEquals("Support", yml("Language/SupportLanguage.yml").getString("Name"));
		// The default Change list has 36 entries.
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

	@Test
	void outdatedConfigIsKeptAsOldAndRebuiltFromDefaults() throws Exception {
		DATA.mkdirs();
		// Version 0 is below the current version 1, so the old file is kept as config.yml.old and
		// a new one is written from defaults.
		Files.writeString(new File(DATA, "config.yml").toPath(), "Version: 0\nMessage:\n  Join: arrived\n");
		start();

		assertEquals("arrived", yml("config.yml.old").getString("Message.Join"));
		assertEquals(1, yml("config.yml").getInt("Version"));
		assertEquals("joined the Game!", yml("config.yml").getString("Message.Join"));
	}

	@Test
	void joinAndQuitAnnounceSaveAndRestoreThePlayer() throws Exception {
		start();
		String joined = run("join Alice", "join Bob");
		// Both join messages reach the first player in gold, the default player colour, which is
		// section-sign code 6.
		assertEquals("\u00a76Alice joined the Game!\n\u00a76Bob joined the Game!", to("Alice", joined));
		assertEquals("Support", player("Bob").getString("Language"));
		assertEquals("World", player("Bob").getString("Volume"));
		assertEquals("GOLD", player("Bob").getString("Color"));
		// A new player knows no languages.
		assertEquals(List.of(), player("Bob").getStringList("Languages"));

		// The shortened lowercase name "ali" picks the first player; the red colour, code c, then
		// shows in her quit message and her later join message.
		String left = run("op Alice", "Alice: /allow Support", "Alice: /set color ali RED", "quit Alice");
		assertTrue(to("Bob", left).contains("\u00a7cAlice left the Game!"), left);
		String back = run("join Alice", "Alice: hi");
		assertTrue(to("Bob", back).contains("\u00a7cAlice joined the Game!"), back);
		// A chat line here is the name in the player's colour inside angle brackets, then [Sup],
		// then the text in white.
		assertTrue(to("Alice", back).endsWith("\u00a7c<\u00a7cAlice>\u00a7f[Sup] \u00a7fhi"), back);
		assertEquals(List.of("Support"), player("Alice").getStringList("Languages"));

		// The second player rejoins before the colour change, and the new colour is saved to his
		// file.
		run("quit Bob", "join Bob", "Alice: /set color bo BLUE");
		assertEquals("BLUE", player("Bob").getString("Color"));
	}

	@Test
	void chatReachesTheVolumesRangeReadableOnlyToThoseWhoKnowTheLanguage() throws Exception {
		start();
		// Makes a volume Say with command say and range 5, then puts the second player 3 blocks
		// away and the third 30 blocks away, outside the range.
		run("join Alice", "join Bob", "join Carol", "op Alice", "Alice: /allow Support", "Alice: /create volume Say",
				"Alice: /set command Say say", "Alice: /set range Say 5", "tp Bob 3 64 0", "tp Carol 30 64 0");

		String near = run("Alice: [say] hello *waves* there", "Carol: hi");
		// A line that does not start with '[' is the console's copy of the chat.
		assertTrue(near.lines().anyMatch(l -> l.endsWith("\u00a7fhello *waves* there ") && !l.startsWith("[")), near);
		assertTrue(to("Alice", near).endsWith("hello *waves* there "), near);
		String heard = to("Bob", near);
		// The second player, who does not know Support yet, sees only the text between asterisks
		// and not the words around it.
		assertTrue(heard.contains("*waves*") && !heard.contains("hello") && !heard.contains("there"), heard);
		// The third player gets nothing from the ranged message, and his own chat only brings back
		// the Cant_Use message.
		assertEquals("Ask an Admin!", to("Carol", near));

		// [world] uses the World volume, whose range 0 was seen to reach everyone; the move to
		// another world comes after that message.
		String everywhere = run("Alice: /allow bob Support", "Alice: [world] again", "tp Bob 3 64 0 world_nether");
		assertTrue(to("Bob", everywhere).endsWith("\u00a7fagain "), everywhere);
		// The third player sees the [World] tag but, not knowing the language, not the words.
		assertTrue(to("Carol", everywhere).contains("[World]") && !to("Carol", everywhere).contains("again"), everywhere);
		// Now in another world, the second player gets nothing from the ranged Say volume.
		assertEquals("", to("Bob", run("Alice: [say] shh")));
	}

	@Test
	void directMessagesReachTheNamedPlayerOnly() throws Exception {
		start();
		// "@bob" reaches the second player even though "Bobby" also starts with it; an unknown
		// name brings back Player not Found!
		String log = run("join Alice", "join Bob", "join Carol", "join Bobby", "Alice: @bob secret words", "Alice: @zed hi");

		// Both sender and receiver get this line, in grey with gold names.
		String line = "\u00a77from \u00a76Alice To \u00a76Bob: secret words";
		assertTrue(to("Alice", log).contains(line), log);
		assertTrue(to("Bob", log).endsWith(line), log);
		assertFalse(to("Carol", log).contains("secret") || to("Bobby", log).contains("secret"), log);
		assertTrue(to("Alice", log).endsWith("Player not Found!"), log);
	}

	@Test
	void setChangesLanguagesVolumesAndPlayersOnlyWithPermission() throws Exception {
		start();
		// Each /set takes a key, a target (a language, a volume or a shortened player name) and a
		// value; the last line comes from a player who is not op.
		String log = run("join Alice", "join Bob", "op Alice", "Alice: /set color Support DARK_RED", "Alice: /set command Support sp",
				"Alice: /set prefix Support S", "Alice: /set true_conversion Support true", "Alice: /set quiet Support true",
				"Alice: /set change Support a 4", "Alice: /set name Support Common Tongue", "Alice: /set color World BLUE",
				"Alice: /set command World w", "Alice: /set prefix World W", "Alice: /set range World 7",
				"Alice: /set name World Global Voice", "Alice: /set color bo GREEN", "Alice: /set name bo Bobby Tables",
				"Bob: /set range World 1");

		YamlConfiguration language = yml("Language/SupportLanguage.yml");
		assertEquals(List.of("Common Tongue", "S", "sp", "DARK_RED"), List.of(language.getString("Name"),
				language.getString("Prefix"), language.getString("Command"), language.getString("Color")));
		// The key true_conversion is stored as True_Translation.
		assertTrue(language.getBoolean("True_Translation") && language.getBoolean("Quiet"));
		// The letter a is the first entry of Change, so /set change Support a 4 puts 4 at index 0.
		assertEquals("4", language.getStringList("Change").get(0));
		YamlConfiguration volume = yml("Volume/WorldVolume.yml");
		assertEquals(List.of("Global Voice", "W", "w", "BLUE"), List.of(volume.getString("Name"), volume.getString("Prefix"),
				volume.getString("Command"), volume.getString("Color")));
		assertEquals(7, volume.getInt("Range"));
		assertEquals("Bobby Tables", player("Bob").getString("Name"));
		assertEquals("GREEN", player("Bob").getString("Color"));
		assertTrue(to("Bob", log).endsWith("You have no permissions!"), log);
	}

	@Test
	void createMakesLanguagesAndVolumesInsideTheirFolders() throws Exception {
		start();
		// The name ../../Evil must not leave the Language folder, and the non-op may not create
		// anything; the op gets the usage text for the refused name.
		String log = run("join Alice", "join Bob", "op Alice", "Alice: /create language Elvish", "Alice: /create volume Say",
				"Alice: /create language ../../Evil", "Bob: /create volume Shout", "Alice: /listLanguages", "Alice: /listVolumes");

		assertEquals("Elvish", yml("Language/Elvish.yml").getString("Name"));
		assertEquals("WHITE", yml("Language/Elvish.yml").getString("Color"));
		assertEquals("Say", yml("Volume/Say.yml").getString("Name"));
		assertEquals(10, yml("Volume/Say.yml").getInt("Range"));
		// Neither the file outside the data folder nor the non-op's volume exists.
		assertFalse(new File("plugins/Evil.yml").exists() || new File(DATA, "Volume/Shout.yml").exists());
		assertTrue(to("Alice", log).contains("/create <language|volume> <name>"), log);
		assertTrue(to("Bob", log).endsWith("You have no permissions!"), log);
		// /listVolumes runs last, so its output ends the op's log.
		assertTrue(to("Alice", log).contains("Elvish") && to("Alice", log).endsWith("Say"), log);
	}

	@Test
	void allowAndDisallowTeachAndTakeLanguagesFromOneselfAndOthers() throws Exception {
		start();
		String log = run("join Alice", "join Bob", "op Alice", "Alice: /create language Elvish", "Alice: /allow Elvish",
				"Alice: /allow bo Support Elvish", "Bob: /allow Support");
		assertTrue(to("Alice", log).contains("Alice learned Elvish"), log);
		assertTrue(to("Bob", log).contains("\u00a76Bob learned Support\n\u00a76Bob learned Elvish"), log);
		assertTrue(to("Bob", log).endsWith("You have no permissions!"), log);
		assertEquals(List.of("Elvish"), player("Alice").getStringList("Languages"));
		assertEquals(List.of("Support", "Elvish"), player("Bob").getStringList("Languages"));

		log = run("Alice: /disallow Elvish", "Alice: /disallow bo Support", "Bob: /disallow Elvish");
		assertTrue(to("Alice", log).contains("Alice forgot Elvish"), log);
		assertTrue(to("Bob", log).startsWith("\u00a76Bob forgot Support"), log);
		assertEquals(List.of(), player("Alice").getStringList("Languages"));
		assertEquals(List.of("Elvish"), player("Bob").getStringList("Languages"));
	}

	@Test
	void colorsListsEveryColourInItself() throws Exception {
		start();
		run("join Alice");
		String colors = to("Alice", run("Alice: /colors"));
		// There are 22 lines because ChatColor has 22 constants, and each is printed in its own
		// code.
		assertEquals(22, colors.lines().count());
		assertTrue(colors.startsWith("\u00a70BLACK\n\u00a71DARK_BLUE") && colors.endsWith("\u00a7rRESET"), colors);
	}

	@Test
	void nicksFollowTheConfigWithNickNamerAndPacketListenerApi() throws Exception {
		// Stub NickNamer and PacketListenerApi plug-ins, loaded before Meta_Chat.
		File stubs = new File("../../../stubs/plugins");
		String log = start(new File(stubs, "NickNamer"), new File(stubs, "PacketListenerApi"));
		// Appends to the enable output, because run() resets the buffer.
		log += run("join Alice", "join Bob", "op Alice", "Alice: /set name bo Bobby Tables");
		assertTrue(log.contains("[NickNamer] Alice is shown as '\u00a76Alice'"), log);
		assertTrue(log.contains("[NickNamer] Bob is shown as '\u00a76Bobby Tables'"), log);

		server.stop();
		// Clear is changed while the server is stopped, so the next enable reads it; with Clear
		// true the nick is shown empty.
		Files.writeString(new File(DATA, "config.yml").toPath(),
				Files.readString(new File(DATA, "config.yml").toPath()).replace("Clear: false", "Clear: true"));
		// A new server is needed after stop(); the data folder is not wiped here, so the changed
		// config stays.
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
		out.reset();
		start(new File(stubs, "NickNamer"), new File(stubs, "PacketListenerApi"));
		assertTrue(run("join Bob").contains("[NickNamer] Bob is shown as ''"));

		server.stop();
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
		out.reset();
		// Without PacketListenerApi, no nick is set at all.
		start(new File(stubs, "NickNamer"));
		assertFalse(run("join Bob").contains("[NickNamer]"));
	}

	@Test
	void disableForgetsEveryoneAndGoesOffline() throws Exception {
		start();
		run("join Alice", "join Bob");
		// The console command stop disables the plug-ins.
		String log = run("stop");

		assertTrue(log.contains("[Meta_Chat] [INFO] Meta_Chat is offline."), log);
		// The plug-in object is still reachable after being disabled, so its chat handler can be
		// checked for an empty player list.
		assertTrue(((Main) Bukkit.getPluginManager().getPlugin("Meta_Chat")).getChatHandler().getChatPlayers().isEmpty());
	}
}
