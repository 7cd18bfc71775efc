/*
 * Runs the Chat plug-in end to end inside a StandInServer. Each test wipes the plugins folder,
 * writes fixture databases and loads the compiled plug-in, then feeds console lines such as "join
 * Alice", "op Alice" or "Alice: hello" through run. Output meant for a player arrives as a line
 * beginning "[Name] ", and to filters such lines back into that player's view. The YAML files the
 * plug-in stores are read back with db.
 */
package de.velbevo.meta.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velbevo.meta.chat.events.AsyncPlayerChatEvent;
import de.velbevo.meta.chat.events.AsyncPlayerDirectMessageEvent;
import de.velbevo.meta.chat.events.PostAsyncPlayerChatEvent;
import de.velbevo.meta.chat.player.ChatPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Chat in the stand-in server, which runs in target/server. Each test starts with the languages
 * Elvish (command elf, every letter spoken as x) and Dwarvish (dwa, y), and the volumes Say (say,
 * range 5) and Shout (shout, range -1).
 */
class ChatTest {
	/**
	 * Resolved against the working directory, this holds the compiled plug-in classes that start
	 * loads.
	 */
	private static final File PLUGIN = new File("../classes");
	/**
	 * Root of the stored databases; write and db both resolve paths under it, so fixtures land
	 * where the plug-in reads them.
	 */
	private static final File DB = new File("plugins/Databases");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void clean() throws Exception {
		// Removing plugins first drops the databases, config and logs of earlier tests, so each
		// test starts with only the four fixtures below.
		FileUtils.deleteDirectory(new File("plugins"));
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
		write("Chat/Language/Elvish.db", "Name: Elvish\nPrefix: Elf\nCommand: elf\nColor: GREEN\nChange: [x]\n");
		write("Chat/Language/Dwarvish.db", "Name: Dwarvish\nPrefix: Dwa\nCommand: dwa\nColor: RED\nChange: [y]\n");
		write("Chat/Volume/Say.db", "Name: Say\nPrefix: Say\nCommand: say\nColor: WHITE\nRange: 5\n");
		write("Chat/Volume/Shout.db", "Name: Shout\nPrefix: Shout\nCommand: shout\nColor: WHITE\nRange: -1\n");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** Loads Chat, then the other plug-ins named, and runs the lines. */
	private String start(String... lines) throws Exception {
		server.load(PLUGIN);
		return run(lines);
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		// Clearing first keeps earlier output out of the result. waitFor does not clear, so it
		// also sees output that arrives after a run returns.
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Waits until the output holds the text, then returns it all. */
	private String waitFor(String text) throws InterruptedException {
		// Polls at most 100 times with 20 ms pauses, about two seconds. It returns the output even
		// when the text never shows, which leaves the failure to the caller's assertion.
		for (int i = 0; i < 100 && !out.toString(StandardCharsets.UTF_8).contains(text); i++) {
			Thread.sleep(20);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** What one player received, line by line. */
	private static String to(String who, String log) {
		// Keeps lines that start with "[who] " and drops who.length() + 3 characters, the two
		// brackets and the space: for Bob, "[Bob] hi" becomes "hi". A player who received nothing
		// gives the empty string.
		return log.lines().filter(l -> l.startsWith("[" + who + "] ")).map(l -> l.substring(who.length() + 3))
				.collect(Collectors.joining("\n"));
	}

	private static void write(String path, String yaml) throws Exception {
		File file = new File(DB, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), yaml);
	}

	private static YamlConfiguration db(String path) {
		return YamlConfiguration.loadConfiguration(new File(DB, path + ".db"));
	}

	private static String uuid(String name) {
		return new org.bukkit.entity.Player(name, null, s -> { }).getUniqueId().toString();
	}

	@Test
	void enableWritesConfigDefaultsAndLoadsStoredLanguagesVolumesAndPlayers() throws Exception {
		write("Player/" + uuid("Alice") + ".db", "Chat:\n  Name: Lady Alice\n  Color: AQUA\n  Languages: [Elvish]\n  Language: Elvish\n  Volume: Shout\n");
		start();

		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/Chat/config.yml"));
		assertEquals("%n joined the Game!", config.getString("Message.Join"));
		assertEquals("GOLD", config.getString("DefaultPlayer.Color"));
		assertTrue(config.getBoolean("NickName.Color"));
		assertEquals(2, Main.getInstance().getLanguageHandler().getLanguages().size());
		assertEquals(-1, Main.getInstance().getVolumeHandler().getVolume("Shout").getRange());

		// Bob does not know Elvish, so each letter of hello becomes x: five letters give xxxxx,
		// while Alice reads her own text.
		String chat = run("join Alice", "join Bob", "Alice: hello");
		assertTrue(chat.contains("[Alice] Lady Alice joined the Game!"), chat);
		assertTrue(chat.contains("[Alice] \u00a7f[Shout]\u00a7b<Lady Alice>\u00a7a[Elf]\u00a7f hello"), chat);
		assertTrue(chat.contains("[Bob] \u00a7f[Shout]\u00a7b<Lady Alice>\u00a7a[Elf]\u00a7f xxxxx"), chat);
	}

	@Test
	void joinAndLeaveAnnounceTheChatNameWhichANewDatabaseKeepsOverARestart() throws Exception {
		String log = start("join Alice", "join Bob");
		assertEquals("Alice joined the Game!\nBob joined the Game!", to("Alice", log));
		// A login the server refuses is never followed by a join: Carol does not come online.
		Bukkit.getPluginManager().callEvent(new PlayerLoginEvent(new org.bukkit.entity.Player("Carol", null, s -> { })));
		assertEquals(2, Main.getInstance().getChatPlayerHandler().getOnlinePlayers().size());
		assertTrue(log.contains("[NickNamer] " + uuid("Bob") + " is shown as '\u00a76Bob'"), log);
		// A player with no stored database gets one holding the account name and the default
		// colour from the config.
		assertEquals("Bob", db("Player/" + uuid("Bob")).getString("Chat.Name"));
		assertEquals("GOLD", db("Player/" + uuid("Bob")).getString("Chat.Color"));

		// The second edit already addresses Bob by his new chat name Sir_Bob; the underscore shows
		// as a space in what others see.
		log = run("op Alice", "allow Alice Elvish", "Alice: [shout]", "Alice: /edit Player Bob Name Sir_Bob",
				"Alice: /edit Player Sir_Bob Color RED", "quit Bob");
		assertTrue(log.contains("[NickNamer] Bob is shown as '\u00a7cSir Bob'"), log);
		assertTrue(to("Alice", log).endsWith("Sir Bob left the Game!"), log);

		// A new server on the same plugins folder, with no clean in between, checks that the
		// stored name and colour survive a restart.
		server.stop();
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
		log = start("join Bob");
		assertTrue(log.contains("[Bob] Sir Bob joined the Game!"), log);
		assertEquals("RED", db("Player/" + uuid("Bob")).getString("Chat.Color"));
	}

	@Test
	void chatIsReadableToSpeakersTranslatedForOthersWithinTheVolumesRangeAndLogged() throws Exception {
		List<String> heard = new ArrayList<>();
		write("Chat/Language/Orkish.db", "Name: Orkish\nPrefix: Ork\nCommand: ork\nColor: GRAY\nChange: [e, f]\n");
		// Bob stands at x 3 and Carol at x 30, so Say's range of 5 reaches Bob but not Carol;
		// Bob's [shout] tag moves him to Shout.
		start("join Alice", "join Bob", "join Carol", "op Alice", "allow Alice Elvish", "allow Alice Dwarvish", "allow Bob Elvish",
				"Bob: [shout]", "tp Bob 3 64 0", "tp Carol 30 64 0");
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void chat(AsyncPlayerChatEvent e) {
				// Cancels by the original text, so a message containing forbidden is neither shown
				// nor logged, as the later checks show.
				e.setCancelled(e.getOriginalMessage().contains("forbidden"));
			}

			@EventHandler
			public void sent(PostAsyncPlayerChatEvent e) {
				e.getPlayers().forEach(p -> heard.add(p.getPlayer().getName()));
			}
		}, Main.getInstance());

		// The bracketed tags switch Alice's language and volume before the text. Bob knows Elvish
		// and reads it plainly, while Carol is out of Say's range.
		String log = run("Alice: [elf] [say] hello *waves* there");
		assertTrue(to("Alice", log).endsWith("\u00a7f[Say]\u00a76<Alice>\u00a7a[Elf]\u00a7f hello *waves* there"), log);
		assertTrue(to("Bob", log).endsWith("[Elf]\u00a7f hello *waves* there"), log);
		assertEquals("", to("Carol", log));
		// Bob lacks Dwarvish, so gruff reaches him as yyyyy while *nods* stays as written, and
		// Shout's range of -1 carries it to Carol at 30 blocks. Bob's own [dwa] tag fails, so he
		// still speaks Elvish.
		log = run("Alice: [dwa] [shout] gruff *nods*", "Bob: [dwa] still elvish");
		assertTrue(to("Bob", log).contains("\u00a7c[Dwa]\u00a7f yyyyy *nods*"), log);
		assertTrue(to("Carol", log).contains("\u00a7c[Dwa]\u00a7f yyyyy *nods*"), log);
		assertTrue(to("Alice", log).endsWith("<Bob>\u00a7a[Elf]\u00a7f still elvish"), log);
		// The first two names come from the Say message and the next three from the shout; sorting
		// removes any dependence on delivery order.
		assertEquals(List.of("Alice", "Bob", "Carol"), heard.subList(2, 5).stream().sorted().toList());

		// Alice is still set to Dwarvish, which is now Quiet, so hush reaches only her; the
		// listener cancels the forbidden line.
		log = run("Alice: /edit Language Dwarvish Quiet true", "Alice: hush", "Alice: forbidden words");
		assertTrue(to("Alice", log).endsWith("hush") && to("Bob", log).isEmpty() && to("Carol", log).isEmpty(), log);
		String chatLog = Files.readString(new File("plugins/Chat/ChatLog.log").toPath());
		assertTrue(chatLog.contains("] Readable:   [Shout]<Alice>[Dwa] gruff *nods*"), chatLog);
		assertTrue(chatLog.contains("] Unreadable: [Shout]<Alice>[Dwa] yyyyy *nods*"), chatLog);
		assertFalse(chatLog.contains("forbidden"), chatLog);

		// Orkish has two Change entries. The pattern accepts any run of e and f that holds at
		// least one f, so it relies on 30 letters using the second entry at least once.
		log = run("allow Alice Orkish", "Alice: [ork] " + "a".repeat(30));
		assertTrue(to("Bob", log).matches("(?s).*\\[Ork\\]\u00a7f [ef]*f[ef]*"), log);
	}

	@Test
	void trueTranslationMapsEachLetterAndDigitToItsOwnEntry() throws Exception {
		// True_Translation with 36 entries: the 26 letters map in order, then the digits 1 to 9,
		// and 0 comes last.
		write("Chat/Language/Runic.db", "Name: Runic\nPrefix: Run\nCommand: run\nColor: GRAY\nTrue_Translation: true\nChange: ["
				+ "A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, one, two, three, four, five, six, seven, eight, nine, zero]\n");
		// Traced: a and b become A and B, 1 becomes one, 9 becomes nine and 0 becomes zero, while
		// the spaces and the ! are kept.
		String log = start("join Alice", "join Bob", "allow Alice Runic", "Alice: [run] [shout] ab 1 9 0!");
		assertTrue(to("Bob", log).endsWith("[Run]\u00a7f AB one nine zero!"), log);
	}

	@Test
	void aPlayerWithoutLanguageIsSentToAnOnlineAdmin() throws Exception {
		String log = start("join Alice", "join Bob", "op Alice", "Bob: hello");
		// With an op online, the last line Bob receives carries (Click here); reduce keeps only
		// that last line.
		assertEquals("\u00a7fSpeak to an Admin\u00a7f (Click here)", to("Bob", log).lines().reduce((a, b) -> b).get());
		log = run("quit Alice", "Bob: hello");
		assertTrue(to("Bob", log).endsWith("\n\u00a7fSpeak to an Admin"), log);
	}

	@Test
	void privateMessagesGoBetweenPlayersAndTheServerAndAreLogged() throws Exception {
		start("join Alice", "join Bob", "join Carol");
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void direct(AsyncPlayerDirectMessageEvent e) {
				// Cancels only when the whole text is drop. The replacement applies to every
				// message, so the second one arrives as "a [hidden]".
				e.setCancelled(e.getMessage().equals("drop"));
				e.setMessage(e.getMessage().replace("secret", "[hidden]"));
			}
		}, Main.getInstance());

		// "@bob" in lower case still finds Bob, and the @ form and /private deliver the same line.
		String log = run("Alice: @bob psst", "Alice: /private Bob a secret", "Alice: @bob drop");
		assertEquals("\u00a77From\u00a76 Alice \u00a77to\u00a76 Bob\u00a77: \u00a77psst\n\u00a77From\u00a76 Alice \u00a77to\u00a76 Bob\u00a77: \u00a77a [hidden]",
				to("Bob", log));
		assertEquals(to("Bob", log), to("Alice", log));
		assertEquals("", to("Carol", log));

		// A console message reaches a player and a player's @server message reaches the console.
		// An unknown name fails with an error and the usage line.
		log = run("private Alice from the console", "Bob: @server help", "Alice: /private Zed hi");
		assertTrue(log.contains("\u001b[35mTo Alice: from the console") && log.contains("\u001b[35mFrom Bob: help"), log);
		assertTrue(to("Alice", log).startsWith("\u00a77From\u00a7f \u00a7f\u00a7nServer\u00a7f \u00a77to\u00a76 Alice\u00a77: \u00a77from the console"), log);
		assertTrue(to("Alice", log).endsWith("\u00a77Player was not found.\n/private <player|server> <message>"), log);
		// PrivateLog.log keeps plain From/To lines, including those with the server on either
		// side.
		String privateLog = Files.readString(new File("plugins/Chat/PrivateLog.log").toPath());
		for (String line : new String[] { "From Alice to Bob: psst", "From Server to Alice: from the console", "From Bob to Server: help" }) {
			assertTrue(privateLog.contains("] " + line), privateLog);
		}
	}

	@Test
	void createMakesNewLanguagesAndVolumesOnce() throws Exception {
		// The kind matches in any case, and a second language named orcish counts as the existing
		// Orcish. The console may create too, and an unknown kind gets the usage line.
		String log = start("join Alice", "op Alice", "Alice: /create language Orcish", "create volume Whisper",
				"Alice: /create Language orcish", "create volume Whisper", "create thing X");
		assertTrue(to("Alice", log).endsWith("\u00a7fYou created \u00a7fOrcish\nLanguage already exists."), log);
		assertTrue(log.contains("\nYou created Whisper\n") && log.endsWith("\nVolume already exists.\n/create <Language|Volume> <name>\n"), log);
		assertEquals("Orcish", db("Chat/Language/Orcish").getString("Command"));
		assertEquals(36, db("Chat/Language/Orcish").getStringList("Change").size());
		assertEquals(-1, db("Chat/Volume/Whisper").getInt("Range"));
	}

	@Test
	void editShowsPanelsChangesEveryFieldAndRefusesBadValues() throws Exception {
		start("join Alice", "join Bob", "op Alice", "allow Alice Elvish", "Alice: [shout]");
		String log = run("Alice: /edit", "Alice: /edit Language Elvish", "Alice: /edit Volume Say Range");
		assertTrue(log.startsWith("[Alice] \u00a7f/edit\u00a7f\n\u00a7b    - Language\u00a7b    - Volume\u00a7b    - Player"), log);
		assertTrue(log.contains("\u00a7fCommand: \u00a7felf\u00a7f\n\u00a7fPrefix: \u00a7fElf"), log);
		assertTrue(log.endsWith("\u00a7fRange: \u00a7f5\n[Alice] /edit [Language|Volume|Player <name> [field [value]]|end]\n"), log);

		// Colour names match regardless of case and are stored as DARK_RED; pinkish and far are
		// refused with the messages checked below.
		log = run("Alice: /edit Language Elvish Color dark_red", "Alice: /edit Language Elvish Color pinkish",
				"Alice: /edit Volume Say Range far");
		assertTrue(log.contains("\u00a7fColor: \u00a7fDARK_RED"), log);
		assertTrue(to("Alice", log).contains("Color does not exist.") && to("Alice", log).contains("This isn't an Integer."), log);

		// Each field of a language and of a volume is edited once, with Name last, and the files
		// are still read at their old paths Elvish and Say.
		log = run("Alice: /edit end", "Alice: /edit Language Elvish Prefix Sil", "Alice: /edit Language Elvish Command sil",
				"Alice: /edit Language Elvish True_Translation true", "Alice: /edit Language Elvish Quiet true",
				"Alice: /edit Language Elvish Name Sindarin", "Alice: /edit Volume Say Prefix S", "Alice: /edit Volume Say Command s",
				"Alice: /edit Volume Say Color blue", "Alice: /edit Volume Say Range 12", "Alice: /edit Volume Say Name Talk",
				"Alice: /edit Player Bob Color green", "Bob: /edit");
		assertEquals("You do not have the required permission.", log.strip().substring(log.strip().lastIndexOf("] ") + 2));
		assertFalse(log.contains("$---"), log);
		YamlConfiguration language = db("Chat/Language/Elvish");
		assertEquals(List.of("Sindarin", "Sil", "sil", "DARK_RED", "true", "true"), List.of(language.getString("Name"), language.getString("Prefix"),
				language.getString("Command"), language.getString("Color"), language.getString("True_Translation"), language.getString("Quiet")));
		YamlConfiguration volume = db("Chat/Volume/Say");
		assertEquals(List.of("Talk", "S", "s", "BLUE", "12"), List.of(volume.getString("Name"), volume.getString("Prefix"),
				volume.getString("Command"), volume.getString("Color"), volume.getString("Range")));
		assertEquals("GREEN", db("Player/" + uuid("Bob")).getString("Chat.Color"));
	}

	@Test
	void allowAndDisallowTeachAndTakeLanguagesWithPermission() throws Exception {
		// Op Alice and the console may teach a language; Bob may not teach himself. An unknown
		// player or an unknown language each gets an error followed by the usage line.
		String log = start("join Alice", "join Bob", "op Alice", "Alice: /allow Bob Elvish", "allow Bob Dwarvish",
				"Bob: /allow Bob Dwarvish", "Alice: /allow Zed Elvish", "Alice: /allow Bob Klingon");
		assertTrue(to("Bob", log).contains("\u00a7fYou learned \u00a7aElvish\u00a7f. You can use it, when you type: [elf]\n"
				+ "\u00a7fYou learned \u00a7cDwarvish"), log);
		assertTrue(to("Bob", log).endsWith("You do not have the required Permissions.\n/allow <player> <language>"), log);
		assertTrue(to("Alice", log).endsWith("Player not found!\n/allow <player> <language>\nLanguage not found!\n/allow <player> <language>"), log);
		assertEquals(List.of("Elvish", "Dwarvish"), db("Player/" + uuid("Bob")).getStringList("Chat.Languages"));

		// The [dwa] tag makes Dwarvish Bob's current language before it is taken away.
		run("Bob: [dwa] hi");
		log = run("Alice: /disallow Bob Elvish", "Alice: /disallow Bob Elvish", "disallow Bob Dwarvish", "Bob: /disallow Bob Elvish");
		assertTrue(to("Bob", log).startsWith("\u00a7fYou forgot \u00a7aElvish\u00a7f. You can't use it anymore.\n\u00a7fYou forgot \u00a7cDwarvish"), log);
		assertTrue(to("Alice", log).endsWith("Player does not know this Language!"), log);
		assertTrue(to("Bob", log).endsWith("You do not have the required Permissions.\n/disallow <player> <language>"), log);
		assertEquals(List.of(), db("Player/" + uuid("Bob")).getStringList("Chat.Languages"));
	}

	@Test
	void listsShowLanguagesWhatAPlayerKnowsVolumesAndColours() throws Exception {
		String log = start("join Alice", "join Bob", "op Alice", "allow Bob Elvish");
		log = run("Alice: /listLanguages", "Alice: /listLanguages Bob", "listLanguages Bob", "Bob: /listLanguages Alice", "listLanguages Zed");
		String alice = to("Alice", log);
		assertTrue(alice.contains("\u00a7aElvish") && alice.contains("\u00a7cDwarvish"), log);
		assertTrue(alice.contains("\u00a76Bob") && alice.contains("\u00a7f    Can: \u00a7aElvish") && alice.contains("\u00a7f    Can't: \u00a7cDwarvish"), log);
		assertTrue(log.contains("\nBob\n") && log.contains("\n    Can: Elvish\n") && log.contains("\n    Can't: Dwarvish\n"), log);
		assertEquals("", to("Bob", log));
		assertTrue(log.endsWith("Player not found.\n/listLanguages [player]\n"), log);

		String volumes = to("Alice", run("Alice: /listVolumes"));
		assertTrue(volumes.contains("\u00a7fSay") && volumes.contains("\u00a7fShout"), volumes);
		String colors = to("Alice", run("Alice: /colors"));
		assertEquals(22, colors.lines().count());
		assertTrue(colors.startsWith("\u00a70OOOO\u00a7r: BLACK") && colors.endsWith("\u00a7rOOOO\u00a7r: RESET"), colors);
	}

	@Test
	void aFollowerGetsInDarkGreenWhatTheFollowedPlayerReceivesAndHeDoesNot() throws Exception {
		// Alice, an op, follows Bob; Bob lacks admin.follow, the console is not a player, and Zed
		// is unknown. Carol stands 2 blocks from Bob, within Say's range.
		String log = start("join Alice", "join Bob", "join Carol", "op Alice", "allow Carol Elvish", "Carol: [elf] [say]",
				"tp Bob 100 64 0", "tp Carol 102 64 0", "Alice: /follow Bob", "Bob: /follow Carol", "follow Bob", "Alice: /follow Zed",
				"Carol: hi bob", "Carol: [shout] to all");
		assertTrue(to("Bob", log).contains("You don't have the required Permission. (admin.follow)"), log);
		assertTrue(log.contains("\nYou need to be a Player.\n"), log);
		// Bob does not know Elvish, so Alice's copy shows the x-form he received, with every part
		// in dark green.
		assertTrue(to("Alice", log).contains("Player not found!\n\u00a7f\u00a72[Say]\u00a72<Carol>\u00a72[Elf]\u00a72 xx xxx\n"), log);
		// Alice hears the shout herself and still gets exactly one [Shout] line, so no follower
		// copy is added.
		assertEquals(1, to("Alice", log).lines().filter(l -> l.contains("[Shout]")).count());
	}

	@Test
	void languageAndVolumeCommandsSwitchOrSpeak() throws Exception {
		String log = start("join Alice", "join Bob", "op Alice", "allow Alice Elvish", "allow Alice Dwarvish", "allow Bob Elvish",
				"Alice: /dwa", "Alice: /shout", "Alice: hi");
		assertTrue(to("Bob", log).endsWith("\u00a7f[Shout]\u00a76<Alice>\u00a7c[Dwa]\u00a7f yy"), log);
		assertEquals("Dwarvish", db("Player/" + uuid("Alice")).getString("Chat.Language"));

		// With text, /elf speaks once in Elvish without switching language. The line arrives after
		// run returns, hence waitFor.
		run("Alice: /elf hello there");
		String spoken = "[Bob] \u00a7f[Shout]\u00a76<Alice>\u00a7a[Elf]\u00a7f hello there";
		assertTrue(waitFor(spoken).contains(spoken));
		// Alice is still set to Dwarvish: whisper has seven letters, which gives seven y's.
		run("Alice: /say whisper");
		String said = "[Bob] \u00a7f[Say]\u00a76<Alice>\u00a7c[Dwa]\u00a7f yyyyyyy";
		assertTrue(waitFor(said).contains(said));

		// Alice is told that colors is already a command. /colors still lists colours for her, and
		// Bob sees no warning.
		log = run("Alice: /edit Language Elvish Command colors", "Alice: /colors", "Bob: /colors");
		assertTrue(to("Alice", log).contains("\u00a7fThe Command: \u00a7b/colors\u00a7f is already in use. You can't use it to change the language."), log);
		assertTrue(to("Alice", log).endsWith(": RESET") && !to("Bob", log).contains("already in use"), log);
	}

	@Test
	void tabCompletionOffersNamesLanguagesAndFieldsAndChatNamesBecomeAccountNames() throws Exception {
		// Greeter is a second plug-in with only a plugin.yml declaring greet. It is loaded beside
		// Chat to show that completion and name rewriting also apply to other plug-ins' commands.
		File greeter = new File("Greeter");
		greeter.mkdirs();
		Files.writeString(new File(greeter, "plugin.yml").toPath(), "name: Greeter\nmain: org.bukkit.plugin.java.JavaPlugin\ncommands:\n  greet: {}\n");
		server.load(PLUGIN, greeter);
		List<String> typed = new ArrayList<>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			// MONITOR runs after every other priority, so typed records the command text as it
			// stands once Chat's handlers have run.
			@EventHandler(priority = EventPriority.MONITOR)
			public void command(PlayerCommandPreprocessEvent e) {
				typed.add(e.getMessage());
			}
		}, Main.getInstance());
		run("join Alice", "join Bob", "op Alice", "allow Alice Elvish", "allow Bob Dwarvish", "Alice: [shout]",
				"Alice: /edit Player Bob Name Sir_Bob");

		// Each pair holds what Alice typed and the completions expected. Matching ignores case, so
		// c gives both Command and Color, and Bob is offered as Sir_Bob.
		String[][] cases = { { "/edit L", "[Language]" }, { "/edit Language E", "[Elvish]" }, { "/edit Volume Say c", "[Command, Color]" },
				{ "/edit Language Elvish Color dark_r", "[DARK_RED]" }, { "/allow S", "[Sir_Bob]" }, { "/allow Sir_Bob D", "[Dwarvish]" },
				{ "/disallow Sir_Bob D", "[Dwarvish]" }, { "/listLanguages A", "[Alice]" }, { "/create V", "[Volume]" },
				{ "/private S", "[Sir_Bob]" }, { "/greet S", "[Sir_Bob]" } };
		for (String[] c : cases) {
			assertEquals(c[1] + "\n", run("tab Alice " + c[0]), c[0]);
		}
		run("Alice: /greet Sir_Bob Sir_Bobby now");
		// An argument equal to a chat name becomes the account name, while Sir_Bobby, which only
		// begins with it, stays as typed.
		assertEquals("/greet Bob Sir_Bobby now", typed.get(typed.size() - 1));
	}

	@Test
	void disableSavesTheOnlinePlayers() throws Exception {
		start("join Alice", "allow Alice Elvish");
		File file = new File(DB, "Player/" + uuid("Alice") + ".db");
		// The file is deleted and the in-memory player changed directly, so a file holding
		// Dwarvish after stop can only come from a save at shutdown.
		assertTrue(file.delete());
		ChatPlayer alice = Main.getInstance().getChatPlayerHandler().getChatPlayerExact("Alice");
		alice.getLanguages().add(Main.getInstance().getLanguageHandler().getLanguage("Dwarvish"));
		run("stop");
		assertEquals(List.of("Elvish", "Dwarvish"), db("Player/" + uuid("Alice")).getStringList("Chat.Languages"));
		assertEquals("Alice", db("Player/" + uuid("Alice")).getString("Chat.Name"));
	}
}
