/*
 * Runs the plugin against the database at Consola.URL with mysql on, once with players keyed by
 * UUID and once by name. Consola drops the players table before the server starts, so each test
 * begins with no rows. Consola.filas reads each row back as player, kills, deaths, kits and
 * upgrades, in ID order.
 */
package com.melrafen.pvpbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The `players` table of a real MariaDB (started by .ci/run), keyed by UUID or by name. */
class MySQLTest {
	@TempDir
	File carpeta;

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void loginInsertsOneRowOnce(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, true);
		// With mysql on, a connection is open, unlike in ArenaTest.
		assertNotNull(c.main().getConnection());
		// Logging in twice still leaves one row, with zero counts and empty lists.
		c.run("join Steve", "join Steve");
		assertEquals(Arrays.asList(Consola.key(uuid, "Steve") + " 0 0 [] []"), Consola.filas());
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void killsDeathsAndStats(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, true);
		c.arenas("arena1");
		// Each "kill Steve Alex" is Steve killed by Alex. Alex's row is first because Alex joined
		// first in arenas().
		c.run("Steve /pb join arena1", "Alex /pb join arena1", "kill Steve Alex", "kill Steve Alex");
		assertEquals(Arrays.asList(Consola.key(uuid, "Alex") + " 2 0 [] []", Consola.key(uuid, "Steve") + " 0 2 [] []"), Consola.filas());
		c.expect("Alex /pb stats", "[Alex] Kills: 2", "[Alex] Deaths: 0");
		// With 0 kills and 2 deaths the KDR prints 0.0.
		c.expect("Alex /pb stats Steve", "[Alex] Stats of Steve", "[Alex] Kills: 0", "[Alex] Deaths: 2", "[Alex] KDR: 0.0");
		c.expect("Alex /pb stats Nadie", "[Alex] Nadie is not in the database.");
	}

	/** Kills, deaths, a bought kit and an upgrade of a player whose row is gone each write a new row. */
	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void writesWithoutARowInsertOne(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, true);
		c.arenas("arena1");
		c.run("Steve /pb join arena1", "Alex /pb join arena1", "money Steve 450");
		// Empties the table while both players stay online, so the next writes find no row to
		// update.
		borrarFilas();
		c.run("kill Steve Alex");
		// Steve's row now gets the lower ID, so the death was written, and its row created, before
		// Alex's kill.
		assertEquals(Arrays.asList(Consola.key(uuid, "Steve") + " 0 1 [] []", Consola.key(uuid, "Alex") + " 1 0 [] []"), Consola.filas());
		borrarFilas();
		c.run("Steve /pb buykit", "click Steve 0");
		// A row created for a bought kit stores the kits column as "tanque, ", with the separator
		// after the name.
		assertEquals(Arrays.asList(Consola.key(uuid, "Steve") + " 0 0 [tanque, ] []"), Consola.filas());
		borrarFilas();
		c.run("Steve /pb upgrade guerrero", "click Steve 0");
		assertEquals(Arrays.asList(Consola.key(uuid, "Steve") + " 0 0 [] [guerrero:1, ]"), Consola.filas());
	}

	private static void borrarFilas() throws Exception {
		try(Connection conn = DriverManager.getConnection(Consola.URL, "pvpbattle", "pvpbattle")) {
			conn.createStatement().executeUpdate("DELETE FROM players");
		}
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void leaderboardListsTiedPlayersOnceEach(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, true);
		c.run("join Alex", "join Steve", "join Bob");
		// At equal kills (0) the players are listed once each, in join order Alex, Steve, Bob.
		assertEquals("[Bob] --- Leaderboard ---\n[Bob] Alex - 0 kills\n[Bob] Steve - 0 kills\n[Bob] Bob - 0 kills\n[Bob] -------------------\n",
				c.run("Bob /pb leaderboard"));
		// Setting Bob's kills to 3 moves him to the top while the tied ones keep their order.
		c.main().stats.setKills(c.player("Bob"), 3, uuid, true);
		c.expect("Bob /pb leaderboard", "[Bob] Bob - 3 kills\n[Bob] Alex - 0 kills\n[Bob] Steve - 0 kills");
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void boughtKitAndUpgradeAreStoredAndShown(boolean uuid) throws Exception {
		Consola c = new Consola(carpeta, uuid, true);
		c.arenas("arena1");
		c.run("money Steve 450", "Steve /pb buykit", "click Steve 0", "Steve /pb upgrade tanque", "click Steve 0",
				"Steve /pb upgrade guerrero", "click Steve 0");
		// Index 1 is Steve, since Alex's row came first from arenas(). Upgrades are stored in
		// purchase order, tanque:1 then guerrero:1.
		assertEquals(Consola.key(uuid, "Steve") + " 0 0 [tanque, ] [tanque:1, guerrero:1]", Consola.filas().get(1));
		c.expect("Steve /pb join arena1\nSteve /pb kit", "[Steve]   slot 0: IRON_SWORD x1 \"guerrero I\" lore: IRON_SWORD 1 | IRON_CHESTPLATE 1 | IRON_HELMET 1 | COOKED_BEEF 8",
				"[Steve]   slot 2: DIAMOND_CHESTPLATE x1 \"tanque I\" lore: DIAMOND_CHESTPLATE 1 | DIAMOND_HELMET 1 | DIAMOND_LEGGINGS 1 | WOOD_SWORD 1");
	}
}
