/*
 * start has Alex (an operator) set up arena1 with its spawns and puts Steve inside it, then each
 * test drives kit menus with console lines. The tests check the kit menu, the buy menu with prices
 * against the economy, and the upgrade menus with their buy-in-order rule. The console's money
 * line adds to the balance, read back through getEconomy. Bought kits and upgrades are read from
 * players.yml under the key Consola.key gives, and the parameterized tests check both the UUID and
 * the name form.
 */
package com.melrafen.pvpbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Choosing, buying and upgrading kits (players.yml); Steve is in arena1. */
class KitsTest {
	@TempDir
	File carpeta;
	Consola c;

	/**
	 * Each test must call this first, since it builds c; uuid chooses how records are keyed.
	 */
	void start(boolean uuid) throws Exception {
		c = new Consola(carpeta, uuid, false);
		c.arenas("arena1");
		c.run("Steve /pb join arena1");
	}

	/**
	 * Reads players.<key>.kits or .upgrades from the file on disk, so only what the plugin has
	 * saved is seen.
	 */
	List<String> stored(boolean uuid, String lista) {
		return c.yml("players.yml").getStringList("players." + Consola.key(uuid, "Steve") + "." + lista);
	}

	double money() {
		return c.main().getEconomy().getBalance("Steve");
	}

	@Test
	void kitMenuShowsFreeAndOwnKitsAndTheUpgradeLevel() throws Exception {
		start(true);
		c.expect("Alex /pb kit", "[Alex] You must be in an arena.");
		// Only the free kits guerrero and arquero are shown at first, each lore listing item and
		// amount.
		c.expect("Steve /pb kit", "[Steve] opens menu \"Choose a kit\"",
				"[Steve]   slot 0: IRON_SWORD x1 \"guerrero\" lore: IRON_SWORD 1 | IRON_CHESTPLATE 1 | COOKED_BEEF 8",
				"[Steve]   slot 1: BOW x1 \"arquero\" lore: BOW 1 | ARROW 32 | STONE_SWORD 1");
		c.run("money Steve 500", "Steve /pb buykit", "click Steve 0", "Steve /pb upgrade guerrero", "click Steve 0");
		c.expect("Steve /pb kit", "[Steve]   slot 0: IRON_SWORD x1 \"guerrero I\" lore: IRON_SWORD 1 | IRON_CHESTPLATE 1 | IRON_HELMET 1 | COOKED_BEEF 8",
				"[Steve]   slot 2: DIAMOND_CHESTPLATE x1 \"tanque\" lore: DIAMOND_CHESTPLATE 1 | DIAMOND_HELMET 1 | WOOD_SWORD 1");
	}

	@Test
	void choosingAKitReplacesTheInventoryAndWearsTheArmour() throws Exception {
		start(true);
		// Choosing a kit replaces the whole inventory, so the compass is gone, and wears the
		// chestplate. lastkit then remembers guerrero.
		String out = c.expect("use Steve 0\nclick Steve 0\ninv Steve", "[Steve] Kit guerrero selected.", "  chestplate: IRON_CHESTPLATE x1",
				"  slot 0: IRON_SWORD x1", "  slot 1: COOKED_BEEF x8");
		assertFalse(out.contains("COMPASS"));
		assertEquals("guerrero", c.main().lastkit.get(c.player("Steve")));
		// 300 pays upgrade 1 (100) and upgrade 2 (200) exactly.
		c.run("money Steve 300", "Steve /pb upgrade guerrero", "click Steve 0", "Steve /pb upgrade guerrero", "click Steve 1");
		// After respawn, slot 1 is the last-kit item; using it gives guerrero at level 2, with a
		// diamond sword and an iron helmet.
		c.expect("use Steve 0\nkill Steve\nuse Steve 1\ninv Steve", "  helmet: IRON_HELMET x1", "  slot 0: DIAMOND_SWORD x1");
	}

	@Test
	void buyMenuListsTheBuyableKitsNotOwned() throws Exception {
		start(true);
		// Only priced kits not yet owned are offered; the free guerrero and arquero never appear
		// here.
		c.expect("Steve /pb buykit", "[Steve] opens menu \"Buy a kit\"",
				"[Steve]   slot 0: DIAMOND_CHESTPLATE x1 \"tanque\" lore: DIAMOND_CHESTPLATE 1 | DIAMOND_HELMET 1 | WOOD_SWORD 1",
				"[Steve]   slot 1: DIAMOND_SWORD x1 \"asesino\" lore: DIAMOND_SWORD 1 | GOLDEN_APPLE 2");
		// Once tanque is bought, asesino moves up to slot 0; after it, the menu prints only the
		// empty message (465).
		c.run("money Steve 500", "click Steve 0");
		c.expect("Steve /pb buykit", "[Steve]   slot 0: DIAMOND_SWORD x1 \"asesino\" lore: DIAMOND_SWORD 1 | GOLDEN_APPLE 2");
		c.run("click Steve 0");
		assertEquals("[Steve] There are no kits left to buy.\n", c.run("Steve /pb buykit"));
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void buyingAKitTakesItsPrice(boolean uuid) throws Exception {
		start(uuid);
		// asesino costs 300, so 250 is refused with both numbers. tanque costs 200, leaving 50
		// (474).
		c.expect("money Steve 250\nSteve /pb buykit\nclick Steve 1", "[Steve] The kit asesino costs 300 and you have 250.0.");
		c.expect("Steve /pb buykit\nclick Steve 0", "[Steve] Kit tanque bought.");
		assertEquals(50, money());
		assertEquals(Arrays.asList("tanque"), stored(uuid, "kits"));
		// money adds, so 50 + 250 = 300, exactly asesino's price. The stored list keeps purchase
		// order.
		c.expect("money Steve 250\nSteve /pb buykit\nclick Steve 0", "[Steve] Kit asesino bought.");
		assertEquals(Arrays.asList("tanque", "asesino"), stored(uuid, "kits"));
	}

	@Test
	void upgradeMenuShowsEachLevelsIcon() throws Exception {
		start(true);
		// The three refusals are an unknown kit, a kit with no upgrades, and a priced kit not
		// owned.
		c.expect("Steve /pb upgrade nada", "[Steve] The kit nada does not exist.");
		c.expect("Steve /pb upgrade asesino", "[Steve] The kit asesino has no upgrades.");
		c.expect("Steve /pb upgrade tanque", "[Steve] You do not have the kit tanque.");
		// With 100, level 1 (cost 100) shows WOOL:5 while levels 2 and 3 show WOOL:14. Once
		// bought, level 1 shows an EMERALD (491).
		c.expect("money Steve 100\nSteve /pb upgrade guerrero", "[Steve] opens menu \"Upgrades of guerrero\"",
				"[Steve]   slot 0: WOOL:5 x1 \"guerrero I\" lore: IRON_SWORD 1 | IRON_CHESTPLATE 1 | IRON_HELMET 1 | COOKED_BEEF 8",
				"[Steve]   slot 1: WOOL:14 x1 \"guerrero II\" lore: DIAMOND_SWORD 1 | IRON_CHESTPLATE 1 | IRON_HELMET 1 | COOKED_BEEF 8",
				"[Steve]   slot 2: WOOL:14 x1 \"guerrero III\" lore: DIAMOND_SWORD 1 | DIAMOND_CHESTPLATE 1 | DIAMOND_HELMET 1 | COOKED_BEEF 16");
		c.run("click Steve 0");
		c.expect("Steve /pb upgrade guerrero", "[Steve]   slot 0: EMERALD x1 \"guerrero I\" lore: IRON_SWORD 1 | IRON_CHESTPLATE 1 | IRON_HELMET 1 | COOKED_BEEF 8");
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void upgradesAreBoughtInOrderWithEnoughMoney(boolean uuid) throws Exception {
		start(uuid);
		// Level 2 before level 1 is refused with the order message. Level 1 then costs 100,
		// leaving 50, and is stored as "guerrero:1".
		c.expect("money Steve 150\nSteve /pb upgrade guerrero\nclick Steve 1", "[Steve] You cannot buy upgrade 2 of guerrero yet: buy them in order.");
		c.expect("Steve /pb upgrade guerrero\nclick Steve 0", "[Steve] Upgrade 1 of guerrero bought.");
		assertEquals(50, money());
		assertEquals(Arrays.asList("guerrero:1"), stored(uuid, "upgrades"));
		c.expect("Steve /pb upgrade guerrero\nclick Steve 0", "[Steve] You already have upgrade 1.");
		// Level 2 costs 200, so 50 is refused; adding 150 makes 200, which pays it to exactly 0.
		c.expect("Steve /pb upgrade guerrero\nclick Steve 1", "[Steve] Upgrade 2 costs 200 and you have 50.0.");
		c.expect("money Steve 150\nSteve /pb upgrade guerrero\nclick Steve 1", "[Steve] Upgrade 2 of guerrero bought.");
		assertEquals(0, money());
	}

	@Test
	void kitsToUpgradeMenuHasOwnAndFreeKitsWithUpgradesWithoutLore() throws Exception {
		start(true);
		c.run("money Steve 500", "Steve /pb buykit", "click Steve 0", "Steve /pb upgrade guerrero", "click Steve 0");
		// Steve owns tanque and guerrero at level 1. Only those two are listed, with no lore, and
		// the level is shown after the name in the §a code, which ChatColor maps to GREEN.
		Inventory inv = c.main().kitUpgrade.getUpgradeOfHerKits(c.player("Steve"), true, false);
		assertEquals("\u00a78Kits to upgrade", inv.getName());
		assertEquals("\u00a7etanque", inv.getItem(0).getItemMeta().getDisplayName());
		assertEquals("\u00a7eguerrero \u00a7aI", inv.getItem(1).getItemMeta().getDisplayName());
		assertNull(inv.getItem(2));
		assertNull(inv.getItem(0).getItemMeta().getLore());
		// Alex owns nothing, so only the free guerrero is listed, with no level suffix.
		inv = c.main().kitUpgrade.getUpgradeOfHerKits(c.player("Alex"), true, false);
		assertEquals("\u00a7eguerrero", inv.getItem(0).getItemMeta().getDisplayName());
		assertNull(inv.getItem(1));
	}
}
