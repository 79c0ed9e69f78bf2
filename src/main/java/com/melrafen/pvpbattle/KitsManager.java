/*
 * Loads every kit under "kits" into the public kits map at construction, each from "id,amount"
 * strings, and builds the menu of kits a player can still buy. A kit is buyable when it has a
 * MONEY key, and owned kits come from main.stats. Icon names and lore describe the highest upgrade
 * owned by main.getPlayer(), so that shared player must be set before getItemStack is called.
 */
package com.melrafen.pvpbattle;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitsManager {

	public HashMap<String, List<ItemStack>> kits = new HashMap<String, List<ItemStack>>();
	private Main main;

	public KitsManager(Main main){
		this.main = main;
		armarLista();
	}

	/**
	 * The ICON value is read as a numeric material id; Material.getMaterial returns null for an id
	 * it does not know.
	 */
	private Material getIcon(String kit){
		return Material.getMaterial(main.kitsConfig.getCustomConfig().getInt("kits." + kit + ".ICON"));
	}

	public List<ItemStack> getItemsKit(Player player, String kit){
		return kits.get(kit);
	}

	public boolean esBuyable(String kit){
		return getBuyableKits().contains(kit);
	}

	public Integer getPrice(String kit){
		return main.getKits().getInt("kits."+kit+".MONEY");
	}

	/**
	 * Returns null rather than an empty menu when the player owns every buyable kit, so callers
	 * must check for it.
	 */
	public Inventory getInventoryBuy(Player player){
		Inventory inv = Bukkit.createInventory(null,6*9,ChatColor.translateAlternateColorCodes('&',
				main.lang.getCustomConfig().getString("inventory.buykits.name")));
		List<String> kits = getBuyablePlayer(player);
		if(kits.isEmpty()){
			return null;
		}else{
			for(String s : getBuyablePlayer(player)){
				ItemStack item = getItemStack(s);
				inv.addItem(item);
			}
			return inv;
		}
	}

	/**
	 * When the owned list is null or empty every buyable kit is returned; otherwise owned kits are
	 * filtered out, keeping config order.
	 */
	public List<String> getBuyablePlayer(Player player){
		List<String> kits = getBuyableKits();
		List<String> disponibles = Lists.newArrayList();
		List<String> ofplayer = main.stats.getKitsPlayer(player,main.getUUID(),main.getMySQL());
		if(ofplayer == null || ofplayer.isEmpty()){
			return kits;
		}
		for(String s : kits){
			if(ofplayer.contains(s)){
				continue;
			}else{
				disponibles.add(s);
			}
		}
		return disponibles;
	}

	public List<String> getBuyableKits(){
		List<String> kits = Lists.newArrayList();
		for(String kit : main.getKits().getConfigurationSection("kits").getKeys(false)){
			if(main.getKits().contains("kits."+kit+".MONEY")){
				kits.add(kit);
			}
		}
		return kits;
	}

	/**
	 * With an upgrade owned, the name is the kit in yellow followed by the highest level as a
	 * green Roman numeral; otherwise only the yellow kit name.
	 */
	public ItemStack getItemStack(String kit){
		Material material = getIcon(kit);
		List<String> lore = getLore(kit);
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		if(main.stats.tieneUpgradeEnKit(main.getPlayer(),kit,main.getUUID(),main.getMySQL())){
			Integer upgrade = main.stats.getMaxUpgradeOfPlayer(main.getPlayer(),kit,main.getUUID(),main.getMySQL());
			meta.setDisplayName(ChatColor.YELLOW + kit + " " + ChatColor.GREEN + Roman.IntegerToRoman(upgrade));
		}else{
			meta.setDisplayName(ChatColor.YELLOW + kit);
		}
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Lore lists the items of the player's highest owned upgrade when there is one, else the base
	 * kit; the kit and that level must be loaded, as the loop needs a list.
	 */
	private List<String> getLore(String kit){
		List<String> lore = Lists.newArrayList();
		List<ItemStack> items;
		if(main.stats.tieneUpgradeEnKit(main.getPlayer(),kit,main.getUUID(),main.getMySQL())){
			Integer upgrade = main.stats.getMaxUpgradeOfPlayer(main.getPlayer(),kit,main.getUUID(),main.getMySQL());
			items = main.kitUpgrade.getUpgrade(kit, upgrade);
		}else{
			items = kits.get(kit);
		}

		for(ItemStack item : items){
			lore.add(ChatColor.WHITE + item.getType().toString() + " " + item.getAmount());
		}

		return lore;
	}

	public List<ItemStack> getKit(String kit){
		return kits.get(kit);
	}

	public boolean kitExiste(String kit){
		return kits.containsKey(kit);
	}

	/**
	 * Adds to the map without clearing it, so running it again replaces kits by name; "3,2"
	 * becomes a stack of material id 3 with amount 2.
	 */
	public void armarLista(){
		for(String name : main.kitsConfig.getCustomConfig().getConfigurationSection("kits").getKeys(false)){
			List<ItemStack> items = Lists.newArrayList();
			for(String materiales : main.kitsConfig.getCustomConfig().getStringList("kits."+name+".ITEMS")){
				String[] info = materiales.split(",");
				Material material = Material.getMaterial(Integer.parseInt(info[0]));
				Integer cantidad = Integer.parseInt(info[1]);
				ItemStack item = new ItemStack(material,cantidad);
				items.add(item);
			}
			kits.put(name,items);
		}
	}

}
