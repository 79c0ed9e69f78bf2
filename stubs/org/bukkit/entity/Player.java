// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
// The stand-in server (org.bukkit.Server) prints what the player is told and the menus it opens.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements HumanEntity, CommandSender {
	private final Server server;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private int foodLevel = 20;
	private double health = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Inventory openInventory;
	private boolean op;
	private Player killer;

	/** An offline-mode server: the UUID is the name-based one of "OfflinePlayer:" + name. */
	public Player(Server server, String name, Location location) {
		super(name, offlineUUID(name));
		this.server = server;
		this.location = location;
	}

	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void sendMessage(String message) {
		server.print(getName(), message);
	}

	/**
	 * An op passes every check, and a non-op passes only permissions whose default is true. In
	 * Bukkit, a default of false is denied even to ops, and a default of "not op" is granted to
	 * non-ops.
	 */
	public boolean hasPermission(String permission) {
		return op || server.isDefaultPermission(permission);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		server.print(getName(), "opens menu \"" + inventory.getName() + "\"");
		for(int slot = 0; slot < inventory.getSize(); slot++) {
			if(inventory.getItem(slot) != null) {
				server.print(getName(), "  slot " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		openInventory = null;
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
