/*
 * Loads per-kit upgrade levels from the kits config into memory and builds chest menus for buying
 * them. The constructor first creates an empty level map for each key under "upgrades", then fills
 * it only for kits listed under "kits" that also have an upgrades entry, turning each level's
 * "id,amount" strings into item stacks. Menu icons depend on the player's state, read through
 * main.stats for the player in main.getPlayer(); getUpgradeOfHerKits sets that player,
 * getInventory does not, so it must be set first. Lore written by getLore can be parsed back by
 * getListItemsByLore and matched to a level by getUpgrade.
 */
package com.melrafen.pvpbattle;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitUpgrades {

	/**
	 * Kit name to level number to that level's items; inner maps exist only for kits under
	 * "upgrades".
	 */
	private HashMap<String,HashMap<Integer,List<ItemStack>>> levels = new HashMap<String, HashMap<Integer,List<ItemStack>>>();
	private Main main;

	/**
	 * armarHashMap must run before getUpgrades, which fetches each kit's inner map and would get
	 * null otherwise.
	 */
	public KitUpgrades(Main main){
		this.main = main;
		armarHashMap();
		getUpgrades();
	}

	/**
	 * Precondition: the kit is a key under "upgrades"; a level that was not loaded returns null.
	 */
	public List<ItemStack> getUpgrade(String kit, Integer upgrade){
		HashMap<Integer,List<ItemStack>> upgrades = levels.get(kit);
		return upgrades.get(upgrade);
	}

	private void armarHashMap(){
		for(String s : main.getKits().getConfigurationSection("upgrades").getKeys(false)){
			HashMap<Integer,List<ItemStack>> levels = new HashMap<Integer, List<ItemStack>>();
			this.levels.put(s, levels);
		}
	}

	/**
	 * The shared player is set first because kits.getItemStack reads it to choose the name; lore
	 * is then cleared so icons show only the kit. The player's own kits go in first, then free
	 * kits, each only if it has upgrades, into 6 * 9 = 54 slots.
	 */
	public Inventory getUpgradeOfHerKits(Player player, Boolean uuid, Boolean mysql){
		// The kit icons show this player's upgrades.
		main.setPlayer(player);
		List<String> kits = main.stats.getKitsPlayer(player, uuid, mysql);
		String name = ChatColor.translateAlternateColorCodes('&',
				main.getLang().getString("inventory.kitstoupgrade.name"));
		Inventory inv = Bukkit.createInventory(null,6 * 9,name);
		for(String s : kits){
			if(main.kitUpgrade.tieneUpgrade(s)){
				ItemStack item = main.kits.getItemStack(s);
				ItemMeta meta = item.getItemMeta();
				meta.setLore(new ArrayList<String>());
				item.setItemMeta(meta);
				inv.addItem(item);
			}
		}
		for(String s : main.stats.getFreeKits()){
			if(main.kitUpgrade.tieneUpgrade(s)){
				ItemStack item = main.kits.getItemStack(s);
				ItemMeta meta = item.getItemMeta();
				meta.setLore(new ArrayList<String>());
				item.setItemMeta(meta);
				inv.addItem(item);
			}
		}
		return inv;
	}

	public boolean tieneUpgrade(String kit){
		return main.getKits().contains("upgrades."+kit);
	}

	/**
	 * Levels are numbered by counting from 1 in the order the config returns keys, not by the key
	 * text, while getInventory and getUpgrade parse the key itself, so the two agree only while
	 * keys run 1, 2, 3 in order. An ITEMS entry "3,2" becomes a stack of material id 3 with amount
	 * 2.
	 */
	private void getUpgrades(){
		for(String s : main.getKits().getConfigurationSection("kits").getKeys(false)){
			if(tieneUpgrade(s)){
				Integer contador = 0;
				for(String ss : main.getKits().getConfigurationSection("upgrades." + s + ".levels").getKeys(false)){
					List<ItemStack> items = Lists.newArrayList();
					for(String sss : main.getKits().getStringList("upgrades." + s + ".levels." + ss + ".ITEMS")){
						String[] info = sss.split(",");
						ItemStack item = new ItemStack(Material.getMaterial(Integer.parseInt(info[0])));
						item.setAmount(Integer.parseInt(info[1]));
						items.add(item);
					}
					contador++;
					HashMap<Integer,List<ItemStack>> levels = this.levels.get(s);
					levels.put(contador,items);
					this.levels.put(s,levels);
				}
			}
		}
	}

	/**
	 * One icon per level in config key order; every key must parse as an integer.
	 */
	public Inventory getInventory(String kit, Player player){
		String name = main.lang.msg("inventory.upgradekit.name").replace("%kit",kit);
		Inventory inv = Bukkit.createInventory(null,6 * 9,name);
		for(String s : main.getKits().getConfigurationSection("upgrades." + kit +".levels").getKeys(false)){
			Integer upgrade = Integer.parseInt(s);
			inv.addItem(getItemStack(kit,upgrade));
		}
		return inv;
	}


	/**
	 * Reads the level's MONEY value; a missing value yields 0.
	 */
	public Integer getPrice(String kit, Integer upgrade){
		return main.kitsConfig.getCustomConfig().getInt("upgrades." + kit + ".levels." + upgrade + ".MONEY");
	}

	private ItemStack getItemStack(String kit, Integer upgrade){
		ItemStack item = new ItemStack(getIcon(main.getPlayer(),kit,upgrade));
		ItemMeta meta = item.getItemMeta();
		List<String> lore = getLore(kit,upgrade);
		meta.setLore(lore);
		String name = ChatColor.translateAlternateColorCodes('&',"&e" + kit + " &a" + Roman.IntegerToRoman(upgrade));
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Reverses getLore: each line is a two-character color code, a material name and an amount
	 * separated by a space, so "§fSTONE 4" gives STONE with amount 4. matchMaterial returns null
	 * for a name it does not know.
	 */
	public List<ItemStack> getListItemsByLore(List<String> lore){
		List<ItemStack> items = Lists.newArrayList();
		for(String s : lore){
			String[] info = s.split(" ");
			String materialstring = info[0].substring(2,info[0].length());
			Material material = Material.matchMaterial(materialstring);
			Integer amount = Integer.parseInt(info[1]);
			ItemStack item = new ItemStack(material);
			item.setAmount(amount);
			items.add(item);
		}
		return items;
	}

	/**
	 * Rebuilds each level's items from the config and compares them with List.equals, which needs
	 * the same order, types and amounts; returns -1 when no level matches.
	 */
	public Integer getUpgrade(String kit, List<ItemStack> items){
		for(String s : main.getKits().getConfigurationSection("upgrades."+kit + ".levels").getKeys(false)){
			Integer upgrade = Integer.parseInt(s);
			List<ItemStack> upgradeitems = Lists.newArrayList();
			for(String ss : main.getKits().getStringList("upgrades." +kit +".levels."+upgrade+ ".ITEMS")){
				String[] info = ss.split(",");
				Material material = Material.getMaterial(Integer.parseInt(info[0]));
				ItemStack item = new ItemStack(material);
				item.setAmount(Integer.parseInt(info[1]));
				upgradeitems.add(item);
			}
			if(upgradeitems.equals(items)){
				return upgrade;
			}
		}
		return -1;
	}

	/**
	 * Picks one of three configured icons: BOUGHT when the player owns the level, HASMONEY when
	 * they can pay and are allowed to buy it, otherwise CANTBUY. An icon "id:data" sets the
	 * durability from the part after the colon; any other value is looked up as a material name.
	 */
	private ItemStack getIcon(Player player, String kit, Integer upgrade){
		if(main.stats.tieneUpgrade(player,kit,upgrade,main.getUUID(),main.getMySQL()) == true){
			String icon = main.getKits().getString("upgrades." + kit + ".levels." + upgrade + ".ICON.BOUGHT");
			ItemStack item;
			if(icon.contains(":")){
				String[] info = icon.split(":");
				item = new ItemStack(Material.getMaterial(Integer.parseInt(info[0])));
				item.setDurability(Short.parseShort(info[1]));
			}else{
				item = new ItemStack(Material.getMaterial(icon));
			}
			return item;
		}
		if( main.stats.tieneSuficienteDinero(player,kit,upgrade,main.getUUID()) == true
				&& main.stats.puedeComprarUpgrade(player,kit,upgrade,main.getUUID(),main.getMySQL()) == true){
			String icon = main.getKits().getString("upgrades." + kit + ".levels." + upgrade + ".ICON.HASMONEY");
			ItemStack item;
			if(icon.contains(":")){
				String[] info = icon.split(":");
				item = new ItemStack(Material.getMaterial(Integer.parseInt(info[0])));
				item.setDurability(Short.parseShort(info[1]));
			}else{
				item = new ItemStack(Material.getMaterial(icon));
			}
			return item;
		}
		if( main.stats.tieneSuficienteDinero(player,kit,upgrade,main.getUUID()) == true
				&& main.stats.puedeComprarUpgrade(player,kit,upgrade,main.getUUID(),main.getMySQL()) == true){
			return new ItemStack(Material.ANVIL);
		}
		String icon = main.getKits().getString("upgrades." + kit + ".levels." + upgrade + ".ICON.CANTBUY");
		ItemStack item;
		if(icon.contains(":")){
			String[] info = icon.split(":");
			item = new ItemStack(Material.getMaterial(Integer.parseInt(info[0])));
			item.setDurability(Short.parseShort(info[1]));
		}else{
			item = new ItemStack(Material.getMaterial(icon));
		}
		return item;
	}

	/**
	 * One white line per item, material name then amount, the format getListItemsByLore parses
	 * back.
	 */
	private List<String> getLore(String kit, Integer upgrade){
		List<String> lore = Lists.newArrayList();

		for(ItemStack item : getItems(kit,upgrade)){
			String name = item.getType().toString();
			Integer cantidad = item.getAmount();

			String tolore = ChatColor.translateAlternateColorCodes('&',"&f" + name + " " + cantidad);

			lore.add(tolore);
		}

		return lore;
	}

	/**
	 * Precondition: the kit has an inner map; a level not loaded returns null.
	 */
	private List<ItemStack> getItems(String kit, Integer upgrade){
		HashMap<Integer,List<ItemStack>> levels = this.levels.get(kit);
		return levels.get(upgrade);
	}

}
