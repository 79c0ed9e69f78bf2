/*
 * Handles the arena PvP game's player events: on join a new player gets an empty stats record, in
 * the players file or in the players SQL table. Clicks on the configured hotbar items and on the
 * kit, upgrade and kit-buy menus turn into kit choices or purchases, which charge the economy and
 * record the result through main.stats. A chosen kit travels as a KitSelectEvent to onKitSelect,
 * which fills the inventory and stores the kit in main.kit and main.lastkit. The other handlers
 * keep hunger full, count kills and deaths, and stop item drops inside arenas. Shared state lives
 * in the Main instance.
 */
package com.melrafen.pvpbattle;

import Events.KitSelectEvent;

import com.google.common.collect.Lists;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Listeners implements Listener {
	/**
	 * Holds the config files, the SQL connection, the economy and the per-player maps (kit,
	 * lastkit, inv, invbuy) that every handler reads and writes.
	 */
	private Main main;
	
	public Listeners(Main main){
		this.main = main;
	}
	
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event){
		// File storage is used when MySQL is off; getUUID then picks whether the player's key
		// under "players." is the UUID string or the player name.
		if(!main.getMySQL()){
			@SuppressWarnings("deprecation")
			Player player = event.getPlayer();
			//Compruebo si el player está registrado en players.yml como players.nombredelplayer.
			
			if (main.getUUID()){
				// The contains check keeps returning players' kits, upgrades, kills and deaths
				// untouched; only an unknown key gets the four empty defaults, and the file is
				// saved at once.
				if (!main.getPlayers().contains("players."+player.getUniqueId().toString())) {
					List<String> lista = Lists.newArrayList();
					List<String> lista2= Lists.newArrayList();
					main.getPlayers().set("players."+player.getUniqueId().toString()+".kits", lista); //Lista de kits vacía.
					main.getPlayers().set("players."+player.getUniqueId().toString()+".upgrades", lista2); //Lista de upgrades vacía.
					main.getPlayers().set("players."+player.getUniqueId().toString()+".kills", 0); //Kills.
					main.getPlayers().set("players."+player.getUniqueId().toString()+".deaths", 0); //Caídas.
					main.players.saveCustomConfig();
				}
			}else{
				if(!main.getPlayers().contains("players."+player.getName())){
					List<String> lista = Lists.newArrayList();
					List<String> lista2= Lists.newArrayList();
					main.getPlayers().set("players."+player.getName()+".kits", lista); //Lista de kits vacía.
					main.getPlayers().set("players."+player.getName()+".upgrades",  lista2); //Lista de upgrades.
					main.getPlayers().set("players."+player.getName()+".kills", 0); //Kills.
					main.getPlayers().set("players."+player.getName()+".deaths", 0); //Caídas.
					main.players.saveCustomConfig();
				}
				//Si detecta que el player no está registrado, lo registra.
			}
			
		}else{
			//Si MySQL está activado.
			Player player = event.getPlayer();
			// A row is inserted only when tieneInfo reports none for this player, so each key gets
			// one row; the key is the UUID or the name, the same choice the file branch makes.
			if(!main.mysql.tieneInfo(player.getName(), main.getUUID())){
				// The empty strings for kits and upgrades match the empty lists the file branch
				// writes; a failed insert is only printed and the join goes on.
				try(PreparedStatement s = main.getConnection().prepareStatement("INSERT INTO `players` (`player`, `kills`, `deaths`, `kits`, `upgrades`) values (?, '0', '0', '', '');")) {
					if (main.getUUID()){
						s.setString(1, player.getUniqueId().toString());
					}else{
						s.setString(1, player.getName());
					}
					s.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//Evento para cuando el player hace click a un item.
	@EventHandler
	public void onClickEvent(PlayerInteractEvent event){
		if(event.hasItem()){
			// Held items only act as menu buttons for players inside an arena.
			if(!main.getArenaManager().enArena(event.getPlayer())){
				return;
			}
			
			ItemStack itemEnMano = event.getItem();
			
			// The expected button item is rebuilt from the kits config on every click, with the
			// item id, the colour-translated lore and the name, so config edits take effect
			// without a restart.
			Material material = Material.getMaterial(main.getKits().getInt("itemsonjoinarena.kit.item"));
	        ItemStack itemKit = new ItemStack(material);
	 
	        ItemMeta meta = itemKit.getItemMeta();
	        List<String> lore = Lists.newArrayList();
	        
	        for(String s : main.getKits().getStringList("itemsonjoinarena.kit.lore")){
	            lore.add(ChatColor.translateAlternateColorCodes('&', s));
	        }
	        meta.setLore(lore);
	        
	        String name = ChatColor.translateAlternateColorCodes('&', main.getKits().getString("itemsonjoinarena.kit.name"));
	        meta.setDisplayName(name);
	        itemKit.setItemMeta(meta);
			// ItemStack.equals also compares the amount, and the rebuilt stack has amount 1, so
			// only a single matching item in hand opens the kit menu.
			if(itemEnMano.equals(itemKit)){
				event.getPlayer().performCommand("pb kit");
				return;
			}
			
			//Último kit.
			
			material = Material.getMaterial(main.getKits().getInt("itemsonjoinarena.latestkit.item"));
	        ItemStack item = new ItemStack(material);
	 
	        meta = item.getItemMeta();
	        lore = Lists.newArrayList();
	        for(String s : main.getKits().getStringList("itemsonjoinarena.latestkit.lore")){
	            lore.add(ChatColor.translateAlternateColorCodes('&', s));
	        }
	        meta.setLore(lore);
	        
	        name = ChatColor.translateAlternateColorCodes('&', main.getKits().getString("itemsonjoinarena.latestkit.name"));
	        meta.setDisplayName(name);
	        item.setItemMeta(meta);
			if(itemEnMano.equals(item)){
				// lastkit is written at the end of onKitSelect, so this button replays the
				// player's most recent choice through the same event path as the menu.
				String kit = main.lastkit.get(event.getPlayer());
				
				KitSelectEvent kitselect = new KitSelectEvent(kit, event.getPlayer());
				main.getServer().getPluginManager().callEvent(kitselect);
			}
			return;
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event){
		Player player = event.getPlayer();
		if(main.getArenaManager().enArena(player)){
			// A player who dies in an arena respawns at that arena's death location and gets the
			// arena items again.
			event.setRespawnLocation(main.getArenaManager().getDeathLocation(main.getArenaManager().getArena(player)));
			main.giveItems(player);
		}
	}
	
	private HashMap<Player, Inventory> invupgrade = new HashMap<Player, Inventory>();
	
	@EventHandler
	public void onClickInventoryEvent(InventoryClickEvent event){
		// Clicks on empty slots or on items without meta are ignored before any display name is
		// read.
		if(event.getCurrentItem()==null){return;}
		if(event.getCurrentItem().getItemMeta()==null){return;}
		
		Player player = (Player)event.getWhoClicked();
		if(main.inv.containsKey(player) && event.getInventory().getName().equals(main.inv.get(player).getName())){
				
			// The kit name is the display name without its first two characters, cut at the first
			// space: "§aArcher (owned)" gives "Archer".
			String name = event.getCurrentItem().getItemMeta().getDisplayName().substring(2, event.getCurrentItem().getItemMeta().getDisplayName().length()).split(" ")[0];
	 		// Cancelling keeps the menu item from being taken; the inventory closes before the
	 		// selection event fires.
	 		event.setCancelled(true);
	 		player.closeInventory();
	 		
	 		KitSelectEvent kitselect = new KitSelectEvent(name, player);
	 		Bukkit.getServer().getPluginManager().callEvent(kitselect);
			
		}else if(invupgrade.containsKey(player) && invupgrade.get(player).equals(event.getInventory().getName())){
				
			event.setCancelled(true);
			
			String kit = event.getCurrentItem().getItemMeta().getDisplayName().substring(2,
			event.getCurrentItem().getItemMeta().getDisplayName().length()).split(" ")[0];
			List<String> lore = event.getCurrentItem().getItemMeta().getLore();
			// The upgrade number comes from the kit name together with the item list that
			// getListItemsByLore reads from the clicked item's lore.
			Integer upgrade = main.kitUpgrade.getUpgrade(kit, main.kitUpgrade.getListItemsByLore(lore));
			//De acá en adelante es todo igual. Crear métodos que ahorren todo esto.
			
			//Comprobar si ya tiene el upgrade.
			if(main.stats.tieneUpgrade(player, kit, upgrade, main.getUUID(), main.getMySQL())){
				player.sendMessage(main.lang.msg("alreadywithupgrade").
						replace("%upgrade", String.valueOf(upgrade)));
				player.closeInventory();
				return;
			}
			
			//Añadir el upgrade.
			
			if(main.stats.puedeComprarUpgrade(player, kit, upgrade, main.getUUID(), main.getMySQL())){
				// The checks run in order: already owned, then allowed to buy, then enough money;
				// the upgrade is recorded before the price is withdrawn from the player's economy
				// account.
				if(main.stats.tieneSuficienteDinero(player, kit, upgrade, main.getUUID())){
					main.stats.addUpgrade(player, kit, upgrade, main.getUUID(), main.getMySQL());
					player.sendMessage(main.lang.msg("upgradeadded").replace("%kit", kit).replace("%upgrade", String.valueOf(upgrade)));
					Integer price = main.kitUpgrade.getPrice(kit, upgrade);
					main.getEconomy().withdrawPlayer(player.getName(), price);
				}else{
					player.sendMessage(main.lang.msg("insufficientmoney").
					replace("%playermoney", String.valueOf(main.stats.getMoney(player, main.getUUID()))).
					replace("%cost", String.valueOf(main.kitUpgrade.getPrice(kit, upgrade))).
					replace("%upgrade", String.valueOf(upgrade)));
				}
			}else{
				player.sendMessage(main.lang.msg("cantbuyupgrade").replace("%upgrade", String.valueOf(upgrade)).replace("%kit", kit));
			}
			player.closeInventory();
		}else if(main.tieneInventarioUpgrade(player) && event.getInventory().getName().equals(main.getInventoryUpgrade(player).getName())){
			//El jugador está comprando upgrade de forma lógica y por separado del main.inv.get(player)
			event.setCancelled(true);
			// This upgrade menu is tracked by Main and handled the same way as the branch above:
			// same name parsing, same three checks, same charge.
			String kit = event.getCurrentItem().getItemMeta().getDisplayName().substring(2,
			event.getCurrentItem().getItemMeta().getDisplayName().length()).split(" ")[0];
			List<String> lore = event.getCurrentItem().getItemMeta().getLore();
			Integer upgrade = main.kitUpgrade.getUpgrade(kit, main.kitUpgrade.getListItemsByLore(lore));
			//De acá en adelante es todo igual. Crear métodos que ahorren todo esto.
			
			//Comprobar si ya tiene el upgrade.
			if(main.stats.tieneUpgrade(player, kit, upgrade, main.getUUID(), main.getMySQL())){
				player.sendMessage(main.lang.msg("alreadywithupgrade").
						replace("%upgrade", String.valueOf(upgrade)));
				player.closeInventory();
				return;
			}
			
			//Añadir el upgrade.
			
			if(main.stats.puedeComprarUpgrade(player, kit, upgrade, main.getUUID(), main.getMySQL())){
				// The price is read again after the upgrade is added, and the same price appears
				// in the insufficient-money message as %cost.
				if(main.stats.tieneSuficienteDinero(player, kit, upgrade, main.getUUID())){
					main.stats.addUpgrade(player, kit, upgrade, main.getUUID(), main.getMySQL());
					player.sendMessage(main.lang.msg("upgradeadded").replace("%kit", kit).replace("%upgrade", String.valueOf(upgrade)));
					Integer price = main.kitUpgrade.getPrice(kit, upgrade);
					main.getEconomy().withdrawPlayer(player.getName(), price);
				}else{
					player.sendMessage(main.lang.msg("insufficientmoney").
					replace("%playermoney", String.valueOf(main.stats.getMoney(player, main.getUUID()))).
					replace("%cost", String.valueOf(main.kitUpgrade.getPrice(kit, upgrade))).
					replace("%upgrade", String.valueOf(upgrade)));
				}
			}else{
				player.sendMessage(main.lang.msg("cantbuyupgrade").replace("%upgrade", String.valueOf(upgrade)).replace("%kit", kit));
			}
			player.closeInventory();
		}else if(main.invbuy.containsKey(player)){
			// A player with an open buy menu still gets normal clicks in other inventories; only
			// the inventory with the stored menu's title is handled.
			if(!(main.invbuy.get(player).getName().equals(event.getInventory().getName()))){
				return;
			}
			event.setCancelled(true);
			// Unlike the other menus, the name is not cut at a space, so every character after the
			// first two is the kit name.
			String kit = event.getCurrentItem().getItemMeta().getDisplayName().substring(2,
					event.getCurrentItem().getItemMeta().getDisplayName().length());
			Integer price = main.kits.getPrice(kit);
			Double money = main.stats.getMoney(player, main.getUUID());
			// The Integer price is unboxed and compared with the Double balance: a balance of
			// 150.0 and a price of 100 buys the kit and withdraws 100, leaving 50.
			if(money >= price){
				main.stats.addKit(player, kit, main.getUUID(), main.getMySQL());
				player.sendMessage(main.lang.msg("kitadded").replace("%kit", kit));
				main.getEconomy().withdrawPlayer(player.getName(), price);
			}else{
				player.sendMessage(main.lang.msg("nomoneykit").replace("%price", String.valueOf(price)).replace("%money", String.valueOf(money)).replace("%kit", kit));
			}
			player.closeInventory();
		}
	}
	
	@EventHandler
	public void onKitSelect(KitSelectEvent event){
		Player player = event.getPlayer();
		String kit = event.getKit();
		
		// main.kit records the kit currently in use for this player.
		main.kit.put(player, kit);
 		player.sendMessage(main.lang.msg("kitselected").replace("%kit", kit));
 		List<ItemStack> items;
 		// A player with any upgrade in this kit gets the item list of the highest upgrade they
 		// own; otherwise the base kit items.
 		if(main.stats.tieneUpgradeEnKit(player, kit, main.getUUID(), main.getMySQL())){
 			Integer upgrade = main.stats.getMaxUpgradeOfPlayer(player, kit, main.getUUID(), main.getMySQL());
 			items = main.kitUpgrade.getUpgrade(kit, upgrade);
 		}else{
 			items = main.kits.getItemsKit(player, kit);
 		}
 		// The inventory is cleared first, so the previous kit's items never mix with the new one.
 		player.getInventory().clear();
 		for(ItemStack item : items){
 			// Armor is placed by material name: DIAMOND_CHESTPLATE contains "CHESTPLATE" and goes
 			// to the chest slot; other items go to free slots, and whatever addItem returns as not
 			// fitting is dropped from the kit.
 			if(item.getType().toString().contains("CHESTPLATE")){
 				player.getInventory().setChestplate(item);
 			}else if(item.getType().toString().contains("BOOTS")){
 				player.getInventory().setBoots(item);
 			}else if(item.getType().toString().contains("HELMET")){
 				player.getInventory().setHelmet(item);
 			}else if(item.getType().toString().contains("LEGGINGS")){
 				player.getInventory().setLeggings(item);
 			}else{
 				player.getInventory().addItem(item);
 			}
 		}
 		//Cambia el lastkit a player para que el jugador pueda volver a seleccionarlo en cualquier momento
 		//desde que entra a la arena.
 		main.lastkit.put(player, kit);
	}
	
	@EventHandler
	public void onPlayerFoodEvent(FoodLevelChangeEvent event){
		if(event.getEntity() instanceof Player){
			Player player = (Player)event.getEntity();
			if(!main.getArenaManager().enArena(player)){
				return;
			}else{
				// In an arena hunger never falls: a drop to 19 is raised back to 20, and a change
				// while already at 20 is cancelled.
				if(event.getFoodLevel() < 20){
					event.setFoodLevel(20);
				}else{
					event.setCancelled(true);
				}
			}
			
		}
	}
	
	@EventHandler
	public void onDeathEvent(PlayerDeathEvent event){
		Player player = event.getEntity();
		Player killer = player.getKiller();
		
		// Drops are cleared on every death when dropitems is false, inside an arena or not.
		if(main.getConfig().getBoolean("dropitems") == false){
			event.getDrops().clear();
		}
		
		// Deaths without a player killer still lose their drops above but add no kill or death.
		if(killer == null){return;}
		
		// Kills and deaths count only when the victim and the killer are both in an arena.
		if(main.getArenaManager().enArena(player) && (killer == null || main.getArenaManager().enArena(killer))){
			main.stats.addDeath(player, main.getUUID(), main.getMySQL());
			main.stats.addKill(killer, main.getUUID(), main.getMySQL());
			// Each message has its own switch in the language config, so either can be turned off
			// on its own.
			if(main.getLang().getBoolean("activatedeathmsg")){
				player.sendMessage(main.lang.msg("deathmsg").replace("%killer", killer.getName()));
			}if(main.getLang().getBoolean("activatekillmsg")){
				killer.sendMessage(main.lang.msg("killmsg").replace("%killed", player.getName()));
			}
		}
	}
	
	@EventHandler
	public void onPlayerItemDropEvent(PlayerDropItemEvent event){
		// Dropping items is blocked only for players inside an arena, and only when dropitems is
		// false.
		if(main.getArenaManager().enArena(event.getPlayer())){
			if(main.getConfig().getBoolean("dropitems") == false){
				event.setCancelled(true);
			}
		}
		return;
	}
}
