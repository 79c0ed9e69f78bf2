/*
 * Starts the plugin for each test through Consola, with players keyed by UUID and mysql off. Each
 * test feeds console lines and checks the printed lines, inventories or the yml files in the temp
 * folder. The tests cover what enabling writes, /pb help, admin commands and their errors, and
 * arena creation with its three spawns. They also cover joining and leaving with the inventory
 * saved and handed back, and what happens inside an arena on death, hunger, item drops and kit
 * choice.
 */
package com.melrafen.pvpbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start and stop, the arena commands and the events inside an arena (players.yml, uuid true). */
class ArenaTest {
	/**
	 * JUnit gives each test a new empty folder, so one test's yml files never reach the next.
	 */
	@TempDir
	File carpeta;
	Consola c;

	@BeforeEach
	void start() throws Exception {
		c = new Consola(carpeta, true, false);
	}

	@Test
	void enableWritesTheFilesLoadsKitsAndHooksVault() {
		for(String nombre : new String[] {"config.yml", "lang.yml", "kits.yml", "arenas.yml", "players.yml"}) {
			assertTrue(new File(c.datos, nombre).isFile(), nombre);
		}
		// The default kits.yml holds four kits, and level 3 of guerrero has four items (diamond
		// sword, chestplate, helmet and 16 beef, per KitsTest's lore).
		assertEquals(4, c.main().kits.kits.size());
		assertEquals(4, c.main().kitUpgrade.getUpgrade("guerrero", 3).size());
		assertNotNull(c.main().getEconomy());
		assertNull(c.main().getConnection());
	}

	@Test
	void stopHandsBackTheSavedInventory() {
		c.arenas("arena1");
		c.player("Steve").getInventory().setItem(4, new ItemStack(Material.BOOK));
		// "stop" disables the plugin while Steve is still inside arena1; the BOOK back in slot 4
		// shows the saved inventory is returned on disable too, not only on /pb leave.
		c.run("Steve /pb join arena1", "stop");
		c.expect("inv Steve", "  slot 4: BOOK x1");
	}

	@Test
	void helpAdminHelpAndCommandErrors() {
		c.run("join Alex", "op Alex", "join Steve");
		String steve = c.expect("Steve /pb", "[Steve] /pb join <arena> - join an arena");
		assertFalse(steve.contains("admin"));
		c.expect("Alex /pb", "[Alex] /pb join <arena> - join an arena", "[Alex] /pb admin create <arena> - create an arena");
		c.expect("console /pb", "[console] Only players can use this command.");
		// Counts "admin create" in the output: 3 means each of the three incomplete or unknown
		// admin lines printed the admin help once.
		assertEquals(3, c.run("Alex /pb admin", "Alex /pb admin setspawn", "Alex /pb admin money").split("admin create").length - 1);
		c.expect("Alex /pb admin other", "[Alex] That command does not exist; /pb lists them.");
		// assertEquals, not expect: a non-op gets the permission line and nothing else, even for a
		// complete admin command.
		assertEquals("[Steve] You do not have permission.\n", c.run("Steve /pb admin"));
		assertEquals("[Steve] You do not have permission.\n", c.run("Steve /pb admin create x"));
		c.expect("Steve /pb dance", "[Steve] That command does not exist; /pb lists them.");
	}

	@Test
	void createAndSetSpawns() {
		c.run("join Alex", "op Alex");
		// Names are lowered: Arena1 is stored as arenas.arena1 (207) and ARENA1 then counts as
		// existing (208).
		c.expect("Alex /pb admin create Arena1", "[Alex] Arena Arena1 created.", "[Alex] /pb admin edit Arena1 setspawn death");
		assertTrue(c.yml("arenas.yml").contains("arenas.arena1.activate"));
		c.expect("Alex /pb admin create ARENA1", "[Alex] The arena ARENA1 already exists.");
		c.expect("tp Alex 10 64 10\nAlex /pb admin edit arena1 setspawn join", "[Alex] Join spawn of arena1 set.");
		c.expect("Alex /pb admin edit Arena1 setspawn leave", "[Alex] Leave spawn of arena1 set.");
		// After only the join and leave spawns the arena stays inactive; setting the death spawn
		// turns activate true (214).
		assertFalse(c.yml("arenas.yml").getBoolean("arenas.arena1.activate"));
		c.expect("tp Alex 20 64 20\nAlex /pb admin edit arena1 setspawn death", "[Alex] Death spawn of arena1 set.");
		FileConfiguration arenas = c.yml("arenas.yml");
		assertTrue(arenas.getBoolean("arenas.arena1.activate"));
		// Each spawn takes the position of the tp just before it: 10 for join, 20 for death.
		assertEquals(10.0, arenas.getDouble("arenas.arena1.spawns.join.X"));
		assertEquals(20.0, arenas.getDouble("arenas.arena1.spawns.death.Z"));
		assertEquals("world", arenas.getString("arenas.arena1.spawns.leave.world"));
		c.expect("Alex /pb admin edit nada setspawn join", "[Alex] The arena nada does not exist.");
		// A second argument other than setspawn gives the usage line.
		c.expect("Alex /pb admin edit a b", "[Alex] /pb admin edit <arena> setspawn join");
	}

	@Test
	void arenasListsActiveArenasFreeFirst() {
		c.run("join Steve");
		c.expect("Steve /pb arenas", "[Steve] There are no arenas.");
		c.arenas("a1", "a2");
		c.run("Alex /pb admin create a3");
		// The listing skips a3, which has no spawns and so is never activated. a2 with 0 players
		// comes before a1 with 1; once both hold 0, a1 is listed first again.
		c.expect("Steve /pb join a1\nSteve /pb arenas", "[Steve] a2 - 0 players\n[Steve] a1 - 1 players");
		c.expect("Steve /pb leave\nSteve /pb arenas", "[Steve] a1 - 0 players\n[Steve] a2 - 0 players");
	}

	@Test
	void joinSavesAndEmptiesTheInventory() {
		c.arenas("arena1");
		Player steve = c.player("Steve");
		steve.getInventory().setItem(3, new ItemStack(Material.BOOK));
		steve.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		steve.setFoodLevel(5);
		steve.setHealth(8);
		// Joining teleports to the join spawn at 10 64 10, refills food and health to 20, and
		// leaves only the kit compass in slot 0.
		String out = c.expect("Steve /pb join arena1\ninv Steve", "[Steve] You joined the arena arena1.",
				"Steve at world 10.0 64.0 10.0, food 20, health 20.0, SURVIVAL",
				"  slot 0: COMPASS x1 \"Kits\" lore: Right click to choose a kit");
		// "helmet" would appear as the armour line label, so its absence shows the helmet was
		// taken off too.
		assertFalse(out.contains("BOOK") || out.contains("helmet"));
		c.expect("Steve /pb join arena1", "[Steve] You are already in an arena.");
		c.expect("Alex /pb join nada", "[Alex] The arena nada does not exist.");
	}

	@Test
	void leaveGivesTheInventoryBack() {
		c.arenas("arena1");
		c.player("Steve").getInventory().setItem(3, new ItemStack(Material.BOOK));
		c.player("Steve").getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		// Steve picks the kit in menu slot 0 (guerrero) before leaving, so leave must also remove
		// the kit's sword and chestplate while returning the book and helmet.
		c.run("Steve /pb join arena1", "use Steve 0", "click Steve 0");
		String out = c.expect("Steve /pb leave\ninv Steve", "[Steve] You left the arena.", "Steve at world 0.0 64.0 0.0, food 20, health 20.0, SURVIVAL",
				"  helmet: IRON_HELMET x1", "  slot 3: BOOK x1");
		assertFalse(out.contains("SWORD") || out.contains("chestplate"));
		c.expect("Steve /pb leave", "[Steve] You are not in an arena.");
	}

	@Test
	void respawnInAnArenaAtTheDeathSpawnWithTheArenaItems() {
		c.arenas("arena1");
		// In an arena the respawn is at the death spawn with the compass given again; Alex,
		// outside any arena, respawns at 0 64 0.
		c.expect("Steve /pb join arena1\nkill Steve\ninv Steve", "Steve respawned at world 20.0 64.0 20.0",
				"  slot 0: COMPASS x1 \"Kits\" lore: Right click to choose a kit");
		c.expect("kill Alex", "Alex respawned at world 0.0 64.0 0.0");
	}

	@Test
	void inAnArenaHungerStaysFullAndItemsStay() {
		c.arenas("arena1");
		c.player("Steve").getInventory().setItem(0, new ItemStack(Material.BOOK));
		// Outside an arena hunger falls to 15 and the book drops; inside, food is held at 20 and
		// the compass stays in hand.
		c.expect("hunger Steve 15\ndrop Steve 0", "Steve food 15", "Steve drops BOOK x1");
		c.expect("Steve /pb join arena1\nhunger Steve 10\ndrop Steve 0", "Steve food 20", "Steve keeps COMPASS x1 \"Kits\" lore: Right click to choose a kit");
	}

	@Test
	void deathDropsNothing() {
		c.arenas("arena1");
		c.player("Alex").getInventory().setItem(0, new ItemStack(Material.BOOK));
		// Nothing drops either outside or inside an arena.
		c.expect("kill Alex", "Alex died and dropped []");
		c.expect("Steve /pb join arena1\nkill Steve", "Steve died and dropped []");
	}

	@Test
	void kitSelectorOpensTheKitMenuAndTheLastKitItemSelectsItAgain() {
		c.arenas("arena1");
		c.expect("Steve /pb join arena1\nuse Steve 0", "[Steve] opens menu \"Choose a kit\"");
		// Menu slot 1 is arquero. After death slot 1 holds the last-kit book, and using it gives
		// arquero again without the menu, so the bow lands in slot 0.
		c.run("click Steve 1", "kill Steve");
		c.expect("inv Steve", "  slot 1: BOOK x1 \"Last kit\" lore: Right click to take your last kit again");
		c.expect("use Steve 1\ninv Steve", "[Steve] Kit arquero selected.", "  slot 0: BOW x1");
	}
}
