/*
 * A Bukkit plugin's main class for arena PvP with kits. On enable it loads the main config and
 * four custom files (language, arenas, kits, players), builds the kit, upgrade, stats and arena
 * managers, registers the listener, hooks a Vault economy and, when "mysql.use" is set, opens a
 * MySQL connection. The /pvpbattle command is dispatched by argument count and shared with the
 * listener through per-player maps. Joining an arena snapshots a player's armor and contents into
 * memory; leaving the arena or disabling the plugin writes them back. Stats calls pass two config
 * flags: UUID versus name keys, and MySQL versus the players file.
 */
package com.melrafen.pvpbattle;

import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	//Hashmap
	public HashMap<Player, ItemStack[]>	armor = new HashMap<Player, ItemStack[]>();
	/**
	 * Main inventory contents saved together with armor; they are restored and removed by the same
	 * calls.
	 */
	public HashMap<Player, ItemStack[]>	content = new HashMap<Player, ItemStack[]>();
	/**
	 * Only its presence is checked in the shown code: any entry for a player makes giveItems add
	 * the second join item.
	 */
	public HashMap<Player, String> lastkit = new HashMap<Player, String>();
	
	/**
	 * Reads the "uuid" flag. Stats calls receive it, and inConfig uses it to choose between UUID
	 * and name keys.
	 */
	public boolean getUUID() {
		return getConfig().getBoolean("uuid");
	}
	
	/**
	 * This is the same "mysql.use" key that openConnection reads directly, so both agree on
	 * whether the database is in play.
	 */
	public boolean getMySQL() {
		return getConfig().getBoolean("mysql.use");
	}
	
	public void removerInventario(Player player) {
		player.getInventory().clear();
	}

	/**
	 * Sets each of the four armor slots to air one by one, separately from clearing the inventory.
	 */
	public void removerArmor(Player player) {
		player.getInventory().setChestplate(new ItemStack(Material.AIR));
		player.getInventory().setBoots(new ItemStack(Material.AIR));
		player.getInventory().setHelmet(new ItemStack(Material.AIR));
		player.getInventory().setLeggings(new ItemStack(Material.AIR));
	}
	
	/**
	 * Overwrites any earlier snapshot for the same player, so only the latest call is kept.
	 */
	public void saveInventory(Player player) {
		PlayerInventory inv = player.getInventory();
		ItemStack[] armor = inv.getArmorContents();
		ItemStack[] content = inv.getContents();
		this.armor.put(player, armor);
		this.content.put(player, content);
	}
	
	/**
	 * Discards a snapshot without giving anything back to the player; a player with no entry is
	 * left as is.
	 */
	public void removeInventory(Player player) {
		if(armor.containsKey(player)) {
			armor.remove(player);
		}
		if(content.containsKey(player)) {
			content.remove(player);
		}
	}
	
	/**
	 * Armor is restored before contents. Each entry is removed after use, so a second call for the
	 * same player does nothing.
	 */
	public void darInventory(Player player) {
		if(armor.containsKey(player)) {
			player.getInventory().setArmorContents(armor.get(player));
			armor.remove(player);
		}
		if(content.containsKey(player)) {
			player.getInventory().setContents(content.get(player));
			content.remove(player);
		}
	}
	
	//HashMaps
	public HashMap<Player, String> kit = new HashMap<Player, String>();
	/**
	 * Only read through getInventory and tieneInventario here.
	 */
	private HashMap<Player, Inventory> invs = new HashMap<Player, Inventory>();
	/**
	 * Holds the kit selection menu most recently built by getInventoryKits for each player; each
	 * build replaces the previous one.
	 */
	public HashMap<Player, Inventory> inv = new HashMap<Player, Inventory>();
	/**
	 * Filled when the buykit subcommand opens a purchase menu.
	 */
	public HashMap<Player, Inventory> invbuy = new HashMap<Player, Inventory>();
	/**
	 * Filled by the upgrade subcommand and by setInvUpgrade.
	 */
	public HashMap<Player, Inventory> invupgrade = new HashMap<Player, Inventory>();
	public HashMap<Player, Inventory> invkitsupgrade = new HashMap<Player, Inventory>();
	
	//MYSQL Connection
	private Connection conn;
	/**
	 * Null unless MySQL is enabled and DriverManager returned a connection in openConnection.
	 */
	public Connection getConnection() {
		return this.conn;
	}
	
	//Inventory
	public Inventory getInventoryKitsUpgrade(Player player) {
		return invkitsupgrade.get(player);
	}
	
	/**
	 * Checks presence only; a mapped inventory is not checked for being open.
	 */
	public boolean tieneInventoryKitsUpgrade(Player player) {
		return invkitsupgrade.containsKey(player);
	}
	
	public Inventory getInventoryUpgrade(Player player) {
		return invupgrade.get(player);
	}
	
	public boolean tieneInventarioUpgrade(Player player) {
		return invupgrade.containsKey(player);
	}
	
	public Inventory getInventory(Player player) {
		return invs.get(player);
	}

	public boolean tieneInventario(Player player) {
		return invs.containsKey(player);
	}
	
	//Economy
	private Economy econ;

	//Classes
	LangConfig lang;
	ArenaConfig arena;
	KitConfig kitsConfig;
	KitsManager kits;
	KitUpgrades kitUpgrade;
	PlayerConfig players;
	Stats stats;
	StatsMySQL mysql;
	ArenaManager arenaManager;

	//Private Variables
	private Player player;

	//Set Player
	public void setPlayer(Player player) {
		// Called just before menus are built, so code reading getPlayer sees the player who opened
		// the latest menu.
		this.player = player;
	}

	//Get Arena Manager
	public ArenaManager getArenaManager() {
		return this.arenaManager;
	}

	//Get Player
	public Player getPlayer() {
		return this.player;
	}

	//OnEnable Method
	public void onEnable() {
		//Config File
		getConfig().options().copyDefaults(true);
		// copyDefaults merges the bundled defaults into the loaded config; saveDefaultConfig
		// writes config.yml only when it does not exist yet.
		saveDefaultConfig();

		//Language File
		lang = new LangConfig(this);
		// The four custom files are loaded before any manager below is constructed, and the
		// getKits, getLang, getArena and getPlayers getters read from these objects.
		lang.reloadCustomConfig();
		lang.saveCustomConfig();

		//Arena File
		arena = new ArenaConfig(this);
		arena.reloadCustomConfig();
		arena.saveCustomConfig();

		//Kit File
		kitsConfig = new KitConfig(this);
		kitsConfig.reloadCustomConfig();
		kitsConfig.saveCustomConfig();

		//Player File
		players = new PlayerConfig(this);
		players.reloadCustomConfig();
		players.saveCustomConfig();

		//Classes
		kits = new KitsManager(this);
		kitUpgrade = new KitUpgrades(this);
		stats = new Stats(this);
		mysql = new StatsMySQL(this);
		// Each manager receives this plugin instance.
		arenaManager = new ArenaManager(this);

		//Register Events
		Bukkit.getPluginManager().registerEvents(new Listeners(this), this);

		//Setup Vault and MySQL
		setupEconomy();
		// Does nothing unless "mysql.use" is true.
		openConnection();
	}

	//Disable Method
	public void onDisable() {
		// Gives saved inventories back to every online player who still has a snapshot. The maps
		// live only in memory and would otherwise be lost on disable.
		for(Player p : Bukkit.getOnlinePlayers()) {
			darInventory(p);
		}
		// The connection that onEnable opened is closed; the next enable opens a new one.
		if(conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	//Get Kits File
	public FileConfiguration getKits() {
		return kitsConfig.getCustomConfig();
	}

	//Get Language File
	public FileConfiguration getLang() {
		return lang.getCustomConfig();
	}

	//Get Arena File
	public FileConfiguration getArena() {
		return arena.getCustomConfig();
	}

	//Get Players File
	public FileConfiguration getPlayers() {
		return players.getCustomConfig();
	}


	//Translate Color
	public String color(String key) {
		// Converts '&' codes into section-sign colour codes, so "&cHi" becomes red "Hi".
		return ChatColor.translateAlternateColorCodes('&', key);
	}


	//Help Menu for Players
	public void playerHelp(CommandSender sender) {
		// Sends one message per line of the "help" list; an empty or missing list sends nothing.
		for(String s : lang.getCustomConfig().getStringList("help")) {
			sender.sendMessage(color(s));
		}
	}

	//Help Menu for Admins
	public void adminHelp(CommandSender sender) {
		for(String s : lang.getCustomConfig().getStringList("adminhelp")) {
			sender.sendMessage(color(s));
		}
	}

	//Fill Inventory with Free Kits and Kits the Player Owns
	public void armarInventario(Player player, Inventory inv) {
		// Builds the menu by clearing it, adding every free kit, then adding the player's owned
		// kits. For example, free [a] and owned [a, b] give the items a and b.
		inv.clear();

		//Obtener Kits de Free Kits
		for(String s : stats.getFreeKits()) {
			ItemStack item = kits.getItemStack(s);
			
			inv.addItem(item);
		}
		
		for(String s : stats.getKitsPlayer(player, getUUID(), getMySQL())) {
			ItemStack item = kits.getItemStack(s);
			// An owned kit whose item is already in the menu, for example because it is also free,
			// is skipped.
			if(inv.contains(item)) {
				continue;
			}
			inv.addItem(item);
		}
	}

	//Inventory
	public Inventory getInventoryKits(Player player) {
		String name = color(lang.getCustomConfig().getString("inventory.selectkit.name"));

		// 54 slots make a six-row chest with no holder; the title comes from the language file.
		Inventory inv = Bukkit.createInventory(null, 54, name);
		this.inv.put(player, inv);
		return inv;
	}


	//Get Economy
	public Economy getEconomy() {
		return this.econ;
	}

	//Setup Economy
	private boolean setupEconomy() {
		// Returns false when the Vault plugin is absent or no Economy service is registered;
		// otherwise econ holds the provider.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();

		if(econ != null) {
			return true;
		} else {
			return false;
		}
	}

	//Set Upgrade Inventory
	public void setInvUpgrade(Player player, Inventory inv) {
		invupgrade.put(player, inv);
	}

	//Get Stats for a Target
	public void showStatsOther(Player player, String targett) {
		// Stats are looked up by the name the offline player resolves to, not by the raw argument.
		OfflinePlayer target = Bukkit.getOfflinePlayer(targett);
		
		Double killss = Double.valueOf(stats.getKills(target.getName(), getUUID(), getMySQL()));
		Double deathss = Double.valueOf(stats.getDeaths(target.getName(), getUUID(), getMySQL()));
		// With zero deaths the kills are divided by one, so 3 kills and no deaths give 3.0.
		Double kdr = killss / Math.max(deathss, 1);
		String kdrr;
		if(String.valueOf(kdr).length() > 5) {
			kdrr = String.valueOf(kdr).substring(0, 5);
		} else {
			kdrr = String.valueOf(kdr);
		}
		
		// Integer copies make kills and deaths display as "3" rather than "3.0".
		Integer kills = killss.intValue();
		Integer deaths = deathss.intValue();
		
		for(String s : lang.getCustomConfig().getStringList("stats")) {
			// Each "stats" line gets %kills, %deaths, %kdr and %player replaced, then colour codes
			// translated.
			player.sendMessage(color(s.replace("%kills", String.valueOf(kills)).replace("%deaths", String.valueOf(deaths)).replace("%kdr", kdrr).replace("%player", target.getName())));
		}
	}
	
	//Get Player Stats
	public void showStats(Player player) {
		Double killss = Double.valueOf(stats.getKills(player.getName(), getUUID(), getMySQL()));
		Double deathss = Double.valueOf(stats.getDeaths(player.getName(), getUUID(), getMySQL()));
		// Same ratio and five-character cut as in showStatsOther, zero deaths counting as one.
		Double kdr = killss / Math.max(deathss, 1);
		String kdrr;
		if(String.valueOf(kdr).length() > 5) {
			kdrr = String.valueOf(kdr).substring(0, 5);
		} else {
			kdrr = String.valueOf(kdr);
		}
		
		Integer kills = killss.intValue();
		Integer deaths = deathss.intValue();
		
		for(String s : lang.getCustomConfig().getStringList("stats")) {
			player.sendMessage(color(s.replace("%kills", String.valueOf(kills)).replace("%deaths", String.valueOf(deaths)).replace("%kdr", kdrr).replace("%player", player.getName())));
		}
	}

	//Check if Target is on Config
	public boolean inConfig(String target) {
		// Looks for "players.<uuid>" when the uuid flag is set and "players.<name>" otherwise.
		OfflinePlayer player = Bukkit.getOfflinePlayer(target);
		if(getUUID()) {
			if(getPlayers().contains("players." + player.getUniqueId().toString())) {
				return true;
			}

		} else {
			if(getPlayers().contains("players." + player.getName())) {
				return true;
			}
		}
		return false;
	}


	//Give Items to Join Arena without Kit
	public void giveItems(Player player) {
		// The item comes from a numeric material ID in the kits file and goes into hotbar slot 0
		// with the configured name and colour-translated lore.
		Material material = Material.getMaterial(getKits().getInt("itemsonjoinarena.kit.item"));
		ItemStack item = new ItemStack(material);

		ItemMeta meta = item.getItemMeta();
		List<String> lore = Lists.newArrayList();
		for(String s : getKits().getStringList("itemsonjoinarena.kit.lore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lore);
		String name = ChatColor.translateAlternateColorCodes('&', getKits().getString("itemsonjoinarena.kit.name"));
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		player.getInventory().setItem(0, item);

		// The second item goes into slot 1 only when the player has a lastkit entry.
		if(lastkit.containsKey(player)) {
			material = Material.getMaterial(getKits().getInt("itemsonjoinarena.latestkit.item"));
			item = new ItemStack(material);

			meta = item.getItemMeta();
			lore = Lists.newArrayList();
			for(String s : getKits().getStringList("itemsonjoinarena.latestkit.lore")) {
				lore.add(ChatColor.translateAlternateColorCodes('&', s));
			}
			meta.setLore(lore);
			name = ChatColor.translateAlternateColorCodes('&', getKits().getString("itemsonjoinarena.latestkit.name"));
			meta.setDisplayName(name);
			item.setItemMeta(meta);
			player.getInventory().setItem(1, item);
		}

	}

	//Command Area
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("pvpbattle")) {
			if(sender instanceof Player) {
				Player player = (Player) sender;
				// With no arguments every player gets the help list; holders of pvpbattle.admin
				// also get the admin list.
				if((args.length) == 0) {
					playerHelp(sender);
					if(player.hasPermission("pvpbattle.admin")) {
						adminHelp(sender);
					}
				} else if((args.length) == 1) {
					if(args[0].equalsIgnoreCase("leaderboard")) {
						// Requests the top 10. Each entry is expected as "name kills" split on a
						// space, and the second part is parsed as an integer.
						List<String> leaderboard = stats.getLeaderBoard(10, getUUID(), getMySQL());
						player.sendMessage(lang.msg("leaderboard.first"));
						for(String s : leaderboard) {
							String[] info = s.split(" ");
							String name = info[0];
							Integer kills = Integer.parseInt(info[1]);
							
							player.sendMessage(lang.msg("leaderboard.leaderboard").replace("%player", name).replace("%kills", String.valueOf(kills)));
						}
						player.sendMessage(lang.msg("leaderboard.last"));
						return false;
					}

					if(args[0].equalsIgnoreCase("stats")) {
						if(player.hasPermission("pvpbattle.stats")) {
							showStats(player);
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("arenas")) {
						if(player.hasPermission("pvpbattle.arenas")) {
							// Only enabled arenas are listed; a null player count is shown as 0.
							if(arenaManager.hayArenasEnConfig()) {
								for(String s : arenaManager.getArenasSort()) {
									if(getArenaManager().arenaActivada(s)) {
										Integer jugadores = arenaManager.getPlayers(s);
										if(jugadores == null) {
											jugadores = Integer.valueOf(0);
										}
										player.sendMessage(lang.msg("arenas").replace("%arena", s).replace("%players", String.valueOf(jugadores)));
									}
								}
								return false;
							} else {
								player.sendMessage(lang.msg("noarena"));
							}
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("buykit")) {
						if(player.hasPermission("pvpbattle.buykit")) {
							setPlayer(player);
							Inventory inv = kits.getInventoryBuy(player);
							// A null menu means the player has nothing to buy, so no inventory is
							// opened or stored.
							if(inv == null) {
								player.sendMessage(lang.msg("nokitstobuy"));
								return true;
							}
							player.openInventory(inv);
							invbuy.put(player, inv);
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("admin")) {
						if(player.hasPermission("pvpbattle.admin")) {
							adminHelp(sender);
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("leave")) {
						if(player.hasPermission("pvpbattle.leave")) {
							if(!getArenaManager().enArena(player)) {
								player.sendMessage(lang.msg("alreadyleave"));
							} else {
								player.sendMessage(lang.msg("playerleave"));
								// The leave location is looked up while the player is still mapped
								// to the arena. The inventory is cleared, the player is removed
								// from the arena, and the pre-join snapshot is restored after the
								// armor is emptied.
								player.teleport(getArenaManager().getLeaveLocation(getArenaManager().getArena(player)));
								player.getInventory().clear();
								getArenaManager().leaveArena(player, getArenaManager().getArena(player));
								
								//Dar items originales al jugador
								removerArmor(player);
								darInventory(player);
								
								
							}
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("kit")) {
						if(player.hasPermission("pvpbattle.kit")) {
							// The kit menu is available only inside an arena and is rebuilt from
							// scratch each time it is opened.
							if(getArenaManager().enArena(player)) {
								setPlayer(player);
								Inventory inv = getInventoryKits(player);

								armarInventario(player, inv);

								player.openInventory(inv);
							} else {
								player.sendMessage(lang.msg("mustbeonarena"));
							}
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else {
						player.sendMessage(lang.msg("commandnotexist"));
					}

				} else if((args.length) == 2) {
					if(args[0].equalsIgnoreCase("stats")) {
						if(player.hasPermission("pvpbattle.stats.other")) {
							String target = args[1];
							// With MySQL the target must have a database row; otherwise it must
							// have an entry in the players file.
							if(getMySQL()) {
								if(mysql.tieneInfo(target, getUUID())) {
									showStatsOther(player, target);
								} else {
									player.sendMessage(lang.msg("notindatabase").replace("%target", target));
								}
							} else {
								if(inConfig(target)) {
									showStatsOther(player, target);
								} else {
									player.sendMessage(lang.msg("notindatabase").replace("%target", target));
								}
							}

						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("join")) {
						// The arena name is used exactly as typed here, whereas admin create and
						// edit lowercase it before the existence check.
						String arena = args[1];
						if(getArenaManager().arenaExiste(arena)) {
							if(player.hasPermission("pvpbattle.join")) {
								if(getArenaManager().enArena(player)) {
									player.sendMessage(lang.msg("alreadyonarena"));
								} else {
									// Steps in order: register the player in the arena, teleport
									// to its join location, snapshot armor and contents, empty the
									// inventory, reset food and health to 20 in survival, then
									// hand out the join items.
									getArenaManager().setArena(arena, player);
									player.sendMessage(lang.msg("playerjoin").replace("%arena", arena));
									player.teleport(getArenaManager().getJoinLocation(arena));

									//Guardar Inventario y hacer lo que se tenga que hacer
									armor.put(player, player.getInventory().getArmorContents());
									content.put(player, player.getInventory().getContents());
									
									player.getInventory().clear();
									player.getInventory().setChestplate(new ItemStack(Material.AIR));
									player.getInventory().setBoots(new ItemStack(Material.AIR));
									player.getInventory().setHelmet(new ItemStack(Material.AIR));
									player.getInventory().setLeggings(new ItemStack(Material.AIR));
									
									player.setFoodLevel(20);
									player.setHealth(20.0);
									player.setGameMode(GameMode.SURVIVAL);
									
									giveItems(player);
								}
							} else {
								player.sendMessage(lang.msg("nopermissions"));
							}
						} else {
							player.sendMessage(lang.msg("arenadoesntexist").replace("%arena", arena));
						}
					} else if(args[0].equalsIgnoreCase("upgrade")) {
						if(player.hasPermission("pvpbattle.upgrade")) {
							String kit = args[1];
							// Three checks run in turn: the kit exists, it has an upgrade, and the
							// player owns it. Each failure has its own message.
							if(kits.kitExiste(kit)) {
								if(kitUpgrade.tieneUpgrade(kit)) {
									if(stats.tieneKit(player, kit, getUUID(), getMySQL())) {
										setPlayer(player);
										Inventory inv = kitUpgrade.getInventory(kit, player);

										player.openInventory(inv);
										invupgrade.put(player, inv);
									} else {
										player.sendMessage(lang.msg("donthavekit").replace("%kit", kit));
									}
								} else {
									player.sendMessage(lang.msg("kitdoesnthaveupgrade").replace("%kit", kit));
								}
							} else {
								player.sendMessage(lang.msg("kitdoesntexist").replace("%kit", kit));
							}
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("admin")) {
						if(player.hasPermission("pvpbattle.admin")) {
							// With two arguments, "setspawn" and "money" only show the admin help;
							// the real arena edits need five arguments.
							if(args[1].equalsIgnoreCase("setspawn") || args[1].equalsIgnoreCase("money")) {
								adminHelp(sender);
							} else {
								player.sendMessage(lang.msg("commandnotexist"));
							}
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("join") || args[0].equalsIgnoreCase("leave") || args[0].equalsIgnoreCase("kit")) {
						playerHelp(sender);
					} else {
						player.sendMessage(lang.msg("commandnotexist"));
					}
				} else if((args.length) == 3) {
					if(args[0].equalsIgnoreCase("admin")) {
						if(player.hasPermission("pvpbattle.admin")) {
							if(args[1].equalsIgnoreCase("create")) {
								String arena = args[2];
								// Existence is checked with the lowercased name, but createArena
								// and the messages get the name as typed.
								if(!getArenaManager().arenaExiste(arena.toLowerCase())) {
									getArenaManager().createArena(arena);
									player.sendMessage(lang.msg("arenacreated").replace("%arena", arena));
									for(String s : getLang().getStringList("arenasetup")) {
										player.sendMessage(color(s.replace("%arena", arena)));
									}
									return false;
								} else {
									player.sendMessage(lang.msg("arenaalreadyexist").replace("%arena", arena));
								}
							} else {
								player.sendMessage(lang.msg("commandnotexist"));
							}
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else if(args[0].equalsIgnoreCase("join") || args[0].equalsIgnoreCase("leave") || args[0].equalsIgnoreCase("kit")) {
						playerHelp(sender);
					} else {
						player.sendMessage(lang.msg("commandnotexist"));
					}
				} else if((args.length) == 4) {
					if(args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("edit")) {
						if(player.hasPermission("pvpbattle.admin")) {
							// Four arguments under "admin edit" only repeat the setup lines with a
							// literal "<arena>" placeholder.
							for(String s : getLang().getStringList("arenasetup")) {
								player.sendMessage(color(s.replace("%arena", "<arena>")));
							}
							return false;
						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}			
					} else {
						player.sendMessage(lang.msg("commandnotexist"));
					}

				} else if((args.length) == 5) {
					if(args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("edit")) {
						if(player.hasPermission("pvpbattle.admin")) {
							// The name is lowercased before lookup. A fourth argument other than
							// "setspawn" sends no message at all.
							String arena = args[2].toLowerCase();
							if(getArenaManager().arenaExiste(arena)) {
								if(args[3].equalsIgnoreCase("setspawn")) {
									if(args[4].equalsIgnoreCase("join")) {
										// The join, leave and death spawns are each taken from the
										// admin's current location.
										getArenaManager().setJoinLocation(arena, player.getLocation());
										player.sendMessage(lang.msg("spawnjoinadded").replace("%arena", arena));
									} else if(args[4].equalsIgnoreCase("leave")) {
										getArenaManager().setLeaveLocation(arena, player.getLocation());
										player.sendMessage(lang.msg("spawnleaveadded").replace("%arena", arena));
									} else if(args[4].equalsIgnoreCase("death")) {
										getArenaManager().setDeathLocation(arena, player.getLocation());
										player.sendMessage(lang.msg("spawndeathadded").replace("%arena", arena));
									} else {
										player.sendMessage(lang.msg("commandnotexist"));
									}
								}

							} else {
								player.sendMessage(lang.msg("arenadoesntexist").replace("%arena", arena));
							}

						} else {
							player.sendMessage(lang.msg("nopermissions"));
						}
					} else {
						player.sendMessage(lang.msg("commandnotexist"));
					}
				}
			} else {
				sender.sendMessage(lang.msg("mustbeplayer"));
			}
		}
		return false;
	}

	public synchronized void openConnection() {
		if(getConfig().getBoolean("mysql.use")) {
			String host = getConfig().getString("mysql.host");
			String database = getConfig().getString("mysql.database");
			Integer port = getConfig().getInt("mysql.port");
			String user = getConfig().getString("mysql.user");
			String password = getConfig().getString("mysql.password");
			
			String info = "jdbc:mysql://" + host + ":" + port + "/" + database;
			try {
				// If getConnection throws, conn keeps its earlier value. If only the table
				// creation fails, conn stays assigned.
				conn = DriverManager.getConnection(info, user, password);
				// Try-with-resources closes the statement. The players table gets an
				// auto-increment ID and a 36-character player column, which fits a UUID string,
				// plus kill and death counts and text columns for kits and upgrades.
				try(Statement s = conn.createStatement()) {
					s.executeUpdate("CREATE TABLE IF NOT EXISTS players (ID int primary key auto_increment, player varchar(36), kills int, deaths int, kits text, upgrades text);");
				}
				
				System.out.println("Mysql Working :)");
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("Error starting MySQL Database");
			}
		}


	}
}
