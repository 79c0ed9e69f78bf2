/*
 * Checks player records in players.yml with mysql off, under UUID keys and under names. The
 * records covered are the empty record written at login, kills and deaths counted in an arena, /pb
 * stats with its KDR, and the leaderboard. Counts are set directly through main().stats and read
 * back either by commands or from the file.
 */
package com.melrafen.pvpbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Records, kills, deaths, stats and the leaderboard in players.yml, under UUIDs and under names. */
class StatsTest {
	@TempDir
	File carpeta;

	/**
	 * The full yml path of a player's record, players.<key>.
	 */
	static String key(boolean uuid, String nombre) {
		return "players." + Consola.key(uuid, nombre);
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void loginWritesAnEmptyRecordOnce(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, false);
		c.run("join Steve");
		FileConfiguration players = c.yml("players.yml");
		// Exactly one record exists under players after the login.
		assertEquals(Collections.singleton(Consola.key(uuid, "Steve")), players.getConfigurationSection("players").getKeys(false));
		assertEquals(Collections.emptyList(), players.getStringList(key(uuid, "Steve") + ".kits"));
		assertEquals(Collections.emptyList(), players.getStringList(key(uuid, "Steve") + ".upgrades"));
		assertTrue(players.contains(key(uuid, "Steve") + ".kills") && players.contains(key(uuid, "Steve") + ".deaths"));
		c.main().stats.setKills(c.player("Steve"), 4, uuid, false);
		// A second login keeps the 4 kills, so the empty record is written only when none exists.
		c.run("join Steve");
		assertEquals(4, c.yml("players.yml").getInt(key(uuid, "Steve") + ".kills"));
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void aKillInAnArenaCountsForBoth(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, false);
		c.arenas("arena1");
		// The first kill has neither player in an arena and the second has only Steve. The totals
		// of 2 (660, 661) show that only the last two kills, with both inside arena1, are counted.
		c.run("kill Steve Alex", "Steve /pb join arena1", "kill Steve Alex");
		c.expect("Alex /pb join arena1\nkill Steve Alex", "[Steve] You were killed by Alex.", "[Alex] You killed Steve.");
		c.run("kill Steve Alex");
		FileConfiguration players = c.yml("players.yml");
		assertEquals(2, players.getInt(key(uuid, "Steve") + ".deaths"));
		assertEquals(2, players.getInt(key(uuid, "Alex") + ".kills"));
		assertEquals(0, players.getInt(key(uuid, "Steve") + ".kills"));
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void statsOfOneselfAndOfAnother(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, false);
		c.run("join Steve", "join Alex");
		c.main().stats.setKills(c.player("Steve"), 7, uuid, false);
		c.main().stats.setDeaths(c.player("Steve"), 3, uuid, false);
		// KDR is 7 / 3 = 2.333..., printed to three decimals.
		c.expect("Steve /pb stats", "[Steve] Stats of Steve", "[Steve] Kills: 7", "[Steve] Deaths: 3", "[Steve] KDR: 2.333");
		c.expect("Alex /pb stats Steve", "[Alex] Stats of Steve", "[Alex] Kills: 7", "[Alex] Deaths: 3");
		c.expect("Alex /pb stats Nadie", "[Alex] Nadie is not in the database.");
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void leaderboardListsTenMostKillsFirstEachPlayerOnce(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, false);
		// P0 to P11 get i % 6 kills: 0, 1, 2, 3, 4, 5, then 0 to 5 again, so each count from 0 to
		// 5 is held by two players.
		for(int i = 0; i < 12; i++) {
			c.run("join P" + i);
			c.main().stats.setKills(c.player("P" + i), i % 6, uuid, false);
		}
		String out = c.run("P0 /pb leaderboard");
		String[] lineas = out.split("\n");
		// Header, ten players and footer make 12 lines. Counts 5, 5, 4, 4 ... 1, 1 give P5, P11,
		// P4, P10 ... P1, P7, the earlier-joined player first on each tie.
		assertEquals(12, lineas.length);
		assertEquals("[P0] --- Leaderboard ---", lineas[0]);
		assertEquals("[P0] -------------------", lineas[11]);
		assertEquals(Arrays.asList("[P0] P5 - 5 kills", "[P0] P11 - 5 kills", "[P0] P4 - 4 kills", "[P0] P10 - 4 kills"), Arrays.asList(lineas).subList(1, 5));
		assertEquals("[P0] P7 - 1 kills", lineas[10]);
		// P0 and P6 (0 kills) fall outside the top ten. The check uses "P0 - " because every line
		// starts with "[P0]".
		assertFalse(out.contains("P6") || out.contains("P0 - "));
	}
}
