// Stand-in for a Bukkit server, which no registry here serves; not a game server. It loads the plugin
// that plugin.yml names, keeps one world, the players, the command map and an in-memory Vault economy,
// and its console (main) plays the host's part: players log in, type commands, click menus and die.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike the real org.bukkit.Server, which is an interface that the server software implements,
 * this is a concrete class with its own main loop. Console lines typed on standard input drive
 * players, menus and deaths, and there is a single world.
 */
public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final World world = new World("world");
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final Map<UUID, String> names = new HashMap<UUID, String>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final MemoryEconomy economy = new MemoryEconomy();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}
	};

	/** Enables the plugin that plugin.yml names, with its data folder in folder/plugins/NAME. */
	@SuppressWarnings("unchecked")
	public Server(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		pluginManager.addPlugin(() -> "Vault");
		servicesManager.register(Economy.class, economy);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		for(Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
			Command command = new Command(entry.getKey());
			commands.put(entry.getKey(), command);
			for(String alias : (List<String>) entry.getValue().get("aliases")) {
				commands.put(alias, command);
			}
		}
		for(Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("permissions")).entrySet()) {
			permissionDefaults.put(entry.getKey(), String.valueOf(entry.getValue().get("default")));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
		show("Enabled " + name + " with data folder " + plugin.getDataFolder());
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("server"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null && server.line(line)) {
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(online.values());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = online.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name, Player.offlineUUID(name));
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		for(Player player : online.values()) {
			if(player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return new OfflinePlayer(names.get(id), id);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public boolean isDefaultPermission(String permission) {
		return "true".equals(permissionDefaults.get(permission));
	}

	/** Prints what a player or the console is told, colour codes removed. */
	public void print(String who, String message) {
		show("[" + who + "] " + message);
	}

	private void show(String text) {
		out.println(ChatColor.stripColor(text));
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if(command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		try {
			// Every registered name or alias goes straight to the plugin's onCommand, and its
			// boolean result is ignored. In Bukkit, the command's executor is called, and a false
			// result makes the server send the usage text from plugin.yml.
			plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch(RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	/** Runs one console line; false once the server stops. */
	public boolean line(String line) {
		String[] w = line.trim().split(" +");
		try {
			if(w.length > 1 && w[1].startsWith("/")) {
				String command = line.substring(line.indexOf('/') + 1);
				dispatchCommand(w[0].equals("console") ? console : player(w[0]), command);
				return true;
			}
			switch(w[0]) {
			case "join":
				Player joined = new Player(this, w[1], new Location(world, 0, 64, 0));
				online.put(w[1].toLowerCase(), joined);
				names.put(joined.getUniqueId(), w[1]);
				pluginManager.callEvent(new PlayerJoinEvent(joined));
				break;
			case "op":
				player(w[1]).setOp(true);
				break;
			case "tp":
				player(w[1]).teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
				break;
			case "money":
				String owner = player(w[1]).getName();
				economy.balances.put(owner, economy.getBalance(owner) + Double.parseDouble(w[2]));
				break;
			case "use":
				Player user = player(w[1]);
				pluginManager.callEvent(new PlayerInteractEvent(user, user.getInventory().getItem(Integer.parseInt(w[2]))));
				break;
			case "click":
				Player clicker = player(w[1]);
				if(clicker.getOpenInventory() == null) {
					throw new IllegalArgumentException(w[1] + " has no menu open");
				}
				pluginManager.callEvent(new InventoryClickEvent(clicker, clicker.getOpenInventory(), clicker.getOpenInventory().getItem(Integer.parseInt(w[2]))));
				break;
			case "hunger":
				Player hungry = player(w[1]);
				FoodLevelChangeEvent hunger = new FoodLevelChangeEvent(hungry, Integer.parseInt(w[2]));
				pluginManager.callEvent(hunger);
				if(!hunger.isCancelled()) {
					hungry.setFoodLevel(hunger.getFoodLevel());
				}
				show(w[1] + " food " + hungry.getFoodLevel());
				break;
			case "drop":
				Player dropper = player(w[1]);
				int slot = Integer.parseInt(w[2]);
				PlayerDropItemEvent drop = new PlayerDropItemEvent(dropper);
				pluginManager.callEvent(drop);
				show(w[1] + (drop.isCancelled() ? " keeps " : " drops ") + dropper.getInventory().getItem(slot));
				if(!drop.isCancelled()) {
					dropper.getInventory().setItem(slot, null);
				}
				break;
			case "kill":
				kill(player(w[1]), w.length > 2 ? player(w[2]) : null);
				break;
			case "inv":
				Player shown = player(w[1]);
				show(w[1] + " at " + shown.getLocation() + ", food " + shown.getFoodLevel() + ", health " + shown.getHealth() + ", " + shown.getGameMode());
				String[] armour = {"boots", "leggings", "chestplate", "helmet"};
				ItemStack[] worn = shown.getInventory().getArmorContents();
				for(int i = 0; i < worn.length; i++) {
					if(worn[i] != null) {
						show("  " + armour[i] + ": " + worn[i]);
					}
				}
				ItemStack[] contents = shown.getInventory().getContents();
				for(int i = 0; i < contents.length; i++) {
					if(contents[i] != null) {
						show("  slot " + i + ": " + contents[i]);
					}
				}
				break;
			case "stop":
				plugin.onDisable();
				show("Stopped");
				return false;
			case "":
				break;
			default:
				show("Lines: join NAME, op NAME, NAME /COMMAND, console /COMMAND, tp NAME X Y Z, money NAME AMOUNT,"
						+ " use NAME SLOT, click NAME SLOT, hunger NAME LEVEL, drop NAME SLOT, kill NAME [KILLER], inv NAME, stop");
			}
		} catch(IllegalArgumentException | IndexOutOfBoundsException e) {
			show("Cannot run \"" + line + "\": " + e.getMessage());
		}
		return true;
	}

	private Player player(String name) {
		Player player = online.get(name.toLowerCase());
		if(player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** The inventory drops and empties, then the player respawns where the event says. */
	private void kill(Player player, Player killer) {
		player.setKiller(killer);
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for(ItemStack item : player.getInventory().getContents()) {
			if(item != null) {
				drops.add(item);
			}
		}
		for(ItemStack item : player.getInventory().getArmorContents()) {
			if(item != null) {
				drops.add(item);
			}
		}
		pluginManager.callEvent(new PlayerDeathEvent(player, drops));
		player.getInventory().clear();
		player.getInventory().setArmorContents(new ItemStack[4]);
		player.setKiller(null);
		show(player.getName() + " died and dropped " + drops);
		PlayerRespawnEvent respawn = new PlayerRespawnEvent(player, new Location(world, 0, 64, 0));
		player.setHealth(20);
		player.setFoodLevel(20);
		pluginManager.callEvent(respawn);
		player.teleport(respawn.getRespawnLocation());
		show(player.getName() + " respawned at " + player.getLocation());
	}

	/** Vault's economy, held in memory by name; balances start at 0 and the console's money line deposits. */
	private static class MemoryEconomy implements Economy {
		private final Map<String, Double> balances = new HashMap<String, Double>();

		public double getBalance(String playerName) {
			return balances.containsKey(playerName) ? balances.get(playerName) : 0;
		}

		public double getBalance(OfflinePlayer player) {
			return getBalance(player.getName());
		}

		public void withdrawPlayer(String playerName, double amount) {
			balances.put(playerName, getBalance(playerName) - amount);
		}
	}
}
