/*
 * Tests a plugin by feeding console lines to the Server, which loads the plugin, handles each line
 * in order, disables the plugin at end of input, and prints each reply. The printed output is then
 * compared with the expected text. Each run starts a fresh plugin instance, so a second run in the
 * same test sees only what the first run saved in the folder.
 */
package caltavik.fr.oreStats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server on a temporary folder, which loads OreStats from plugin.yml. */
class OreStatsTest {
	/**
	 * JUnit gives each test its own empty folder, and every run call in that test shares it.
	 */
	@TempDir
	Path folder;

	/** Runs these console lines, then stops the server, and returns what it printed. */
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on, and run returns only after onDisable, so everything printed is in out
		// by the time it is read.
		new Server(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8))
				.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void playerStatsCountBreaksButNotAnOreTheSamePlayerPlaced() throws Exception {
		// Steve is made operator so he can read his own stats. STONE, DEEPSLATE and TUFF give 3
		// base blocks. The diamond ores broken at x=3 and x=5 count; those Steve placed at x=4 and
		// x=6 do not, so 2 / 3 gives 66.67%.
		assertEquals("""
				[Steve] OreStats for Steve (diamond):
				[Steve] Mined diamond: 2
				[Steve] Base blocks mined: 3
				[Steve] Ratio: 66.67%
				""", run("join Steve", "op Steve", "break Steve STONE 0 0 0", "break Steve DEEPSLATE 1 0 0",
				"break Steve TUFF 2 0 0", "break Steve DIAMOND_ORE 3 0 0", "place Steve DIAMOND_ORE 4 0 0",
				"break Steve DIAMOND_ORE 4 0 0", "break Steve DEEPSLATE_DIAMOND_ORE 5 0 0",
				"place Steve DEEPSLATE_DIAMOND_ORE 6 0 0", "break Steve DEEPSLATE_DIAMOND_ORE 6 0 0", "Steve /orestats steve"));
	}

	@Test
	void topShowsFiveHighestRatiosFirst() throws Exception {
		List<String> lines = new ArrayList<>();
		// Player Pn breaks one STONE and n gold ores, so his ratio is n / 1, or n × 100%. The
		// shuffled order checks sorting, and P1 at 100% is the sixth, so it is dropped.
		for (int gold : new int[] {3, 1, 6, 2, 5, 4}) {
			lines.add("join P" + gold);
			lines.add("break P" + gold + " STONE 0 0 0");
			for (int i = 0; i < gold; i++) {
				lines.add("break P" + gold + " GOLD_ORE " + i + " 1 0");
			}
		}
		lines.add("console /orestats top gold");
		assertEquals("""
				[console] Top 5 players for gold:
				[console] 1. P6: 600.00%
				[console] 2. P5: 500.00%
				[console] 3. P4: 400.00%
				[console] 4. P3: 300.00%
				[console] 5. P2: 200.00%
				""", run(lines.toArray(String[]::new)));
	}

	@Test
	void errorReplies() throws Exception {
		// Alex is not an operator, so he is refused, while the console is always an operator.
		// Steve never joined, so he is not found.
		assertEquals("""
				[Alex] You don't have permission.
				[console] Usage: /Orestats <player|top> [ore]
				[console] Unknown ore: copper
				[console] Player not found.
				""", run("join Alex", "Alex /orestats alex", "console /orestats", "console /orestats alex copper",
				"console /orestats steve"));
	}

	@Test
	void tabCompletesTopAndOnlineNamesThenOres() throws Exception {
		// The server keeps online players in join order, which fixes the order of the first line.
		String[] out = run("join Steve", "join Alex", "tab console /orestats s", "tab console /orestats steve d").split("\n");
		assertEquals("top, Steve, Alex", out[0]);
		// Compared as a set because the order of ore names is not pinned.
		assertEquals(Set.of("diamond", "gold", "iron", "netherite", "quartz"), Set.of(out[1].split(", ")));
	}

	@Test
	void statsAreSavedOnStopAndReadOnStart() throws Exception {
		// End of input triggers onDisable, after which the stats file must exist.
		run("join Alex", "break Alex NETHERRACK 0 0 0", "break Alex NETHERRACK 1 0 0", "break Alex ANCIENT_DEBRIS 2 0 0");
		assertTrue(Files.exists(folder.resolve("plugins/OreStats/stats.dat")));
		assertEquals("""
				[console] OreStats for Alex (netherite):
				[console] Mined netherite: 1
				[console] Base blocks mined: 2
				[console] Ratio: 50.00%
				""", run("join Alex", "console /orestats alex netherite"));
	}

	@Test
	void onlyOresPlacedAndBrokenByTheSamePlayerAreSkippedOnceAndNoBaseBlockGivesZero() throws Exception {
		// Steve's STONE at x=0 is placed and then broken, and still counts as 1 base block. His
		// first break at x=1 is skipped, the second counts, and x=2 was placed by Alex, so his
		// diamond total is 2. Alex has 1 diamond and 0 base blocks, which shows 0.00%.
		assertEquals("""
				[console] OreStats for Steve (diamond):
				[console] Mined diamond: 2
				[console] Base blocks mined: 1
				[console] Ratio: 200.00%
				[console] OreStats for Alex (diamond):
				[console] Mined diamond: 1
				[console] Base blocks mined: 0
				[console] Ratio: 0.00%
				""", run("join Steve", "join Alex", "place Steve STONE 0 0 0", "break Steve STONE 0 0 0",
				"place Steve DIAMOND_ORE 1 0 0", "break Steve DIAMOND_ORE 1 0 0", "break Steve DIAMOND_ORE 1 0 0",
				"place Alex DIAMOND_ORE 2 0 0", "break Steve DIAMOND_ORE 2 0 0", "break Alex DIAMOND_ORE 3 0 0",
				"console /orestats steve", "console /orestats alex"));
	}
}
