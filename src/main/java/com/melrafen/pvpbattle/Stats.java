/*
 * Stats keeps each player's owned kits, kit upgrades, kills and deaths, and reads or writes them
 * either through main.mysql or through the players config file. Most methods take a mysql flag
 * that picks the store, and a uuid flag that keys file entries by the player's UUID string instead
 * of their name. Upgrades are stored as "kit:level" strings. getUpgrades splits them,
 * getUpgradesOfKit filters them by kit, getMaxUpgradeOfPlayer takes the highest, and
 * puedeComprarUpgrade allows only the next level. File writes are saved right away through
 * main.players.saveCustomConfig.
 */
package com.melrafen.pvpbattle;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Stats {
	private Main main;

	/**
	 * Returns -1 when the player has no upgrade for this kit. Otherwise it returns the highest
	 * level owned: for [1, 3, 2] it returns 3. Because the running maximum starts at 0, a list of
	 * only non-positive levels gives 0.
	 */
	public Integer getMaxUpgradeOfPlayer(Player player,String kit, Boolean uuid, Boolean mysql)
	{
		List<Integer> lista = getUpgradesOfKit(player, kit,uuid,mysql);
		if(lista.isEmpty())
		{
			return -1;
		}
		Integer mayor = 0;
		for(Integer i : lista)
		{
			if(i > mayor)
			{
				mayor = i;
			}
		}
		if(mayor == 0 || mayor == null)
		{
			return 0;
		}else
		{
			return mayor;
		}
		
	}
	
	public Integer getMaxUpgrade(String kit)
	{
	 // The number of levels is the count of direct keys under upgrades.<kit>.levels in the kits
	 // config, not the highest key value.
	 return 	main.kitsConfig.getCustomConfig().getConfigurationSection("upgrades."+kit+".levels").getKeys(false).size();
	}
	
	public List<String> getLeaderBoard(Integer largo, Boolean uuid, Boolean mysql)
	{
		// With mysql the ladder comes entirely from main.mysql.getLadder, and the uuid flag is not
		// used.
		if(mysql)
		{
			return main.mysql.getLadder(largo);
		}
		HashMap<String, Integer> playerkills = new HashMap<String, Integer>();
		// Maps each kill count to the names holding it, so that equal scores can each be given out
		// once below.
		HashMap<Integer,List<String>> key = new HashMap<Integer,List<String>>();
		for(String s : main.getPlayers().getConfigurationSection("players").getKeys(false))
		{
			Boolean flag = false;
			// UUID-keyed entries are only counted when UUID mode is enabled
			if(s.matches("[0-9a-f]{8}-[0-9a-f]{4}-[1-5][0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}"))
			{
				if(uuid)
			{
				flag = true;
			}
			
				
			}else
			{
				flag = true;
			}
			if(flag)
			{
				Integer kills = main.getPlayers().getInt("players."+s+".kills");
				playerkills.put(s, kills);
				if(!key.containsKey(kills))
				{
					key.put(kills, Lists.<String>newArrayList());
				}
				key.get(kills).add(s);
			}

		}
		List<Integer> lista = Lists.newArrayList();
		for(Integer i : playerkills.values())
		{
			lista.add(i);
		}
		// Sorting ascending and then reversing gives kill counts from highest to lowest.
		Collections.sort(lista);
		Collections.reverse(lista);
		List<String> players = Lists.newArrayList();
		for(Integer i : lista)
		{
			// Stops at largo entries. With fewer players the list is simply shorter, and a largo
			// of 0 returns an empty list.
			if(players.size() == largo)
			{
				break;

			}
				// Each count in lista matches exactly one name in its bucket, so removing the
				// first name never runs dry. With kills {a:5, b:5, c:2}, lista is [5, 5, 2] and
				// the two 5s take a and b in bucket order.
				String name = key.get(i).remove(0);
				if(name.matches("[0-9a-f]{8}-[0-9a-f]{4}-[1-5][0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}"))
				{
					// UUID keys are shown as the player's current name, taken from Bukkit's
					// offline-player lookup.
					name = Bukkit.getOfflinePlayer(UUID.fromString(name)).getName();
				}
				players.add(name+" "+i);

		}
		return players;
		
	}
	
	public boolean tieneSuficienteDinero(Player player, String kit, Integer upgrade,Boolean uuid)
	{
		Integer price = main.kitUpgrade.getPrice(kit, upgrade);
		Double money = getMoney(player, main.getUUID());
		// Compares the balance as a double against the integer price, so a balance equal to the
		// price is enough.
		if(money >= price)
		{
			return true;
		}else
		{
			return false;
		}
	}
	public Double getMoney(Player player, Boolean uuid)
	{
		// In UUID mode the balance is looked up by OfflinePlayer; otherwise it is looked up by the
		// player's name string.
		if(uuid)
		{
			OfflinePlayer p = Bukkit.getOfflinePlayer(player.getUniqueId());
			return  main.getEconomy().getBalance(p);
		}
		return main.getEconomy().getBalance(player.getName());
	}
	

	
	public Stats(Main main)
	{
		this.main = main;
	}
	
	public List<Integer> getUpgradesOfKit(Player player,String kit, Boolean uuid, Boolean mysql)
	{
		// Both branches filter the same way and differ only in where the entries come from. Each
		// entry must hold a kit name and a numeric level, or parseInt or the s[1] index throws.
		if(mysql)
		{
			List<Integer> list = Lists.newArrayList();
			List<String[]> lista = main.mysql.getUpgrades(player , uuid);
			if(lista.isEmpty())
			{
				return list;
			}
			for(String[] s : lista)
			{
				String kitt = s[0];
				Integer upgrade = Integer.parseInt(s[1]);
				if(kitt.equals(kit))
				{
					list.add(upgrade);
				}
			}
			return list;
		}
		List<Integer> list = Lists.newArrayList();
		List<String[]> lista = getUpgrades(player, uuid,mysql);
		if(lista.isEmpty())
		{
			return list;
		}
		for(String[] s : lista)
		{
			String kitt = s[0];
			Integer upgrade = Integer.parseInt(s[1]);
			if(kitt.equals(kit))
			{
				list.add(upgrade);
			}
		}
		return list;
	}
	public boolean tieneUpgrade(Player player, String kit, Integer upgrade, Boolean uuid, Boolean mysql)
	{
		return getUpgradesOfKit(player,kit, uuid,mysql).contains(upgrade);
	}
	public boolean puedeComprarUpgrade(Player player,String kit, Integer upgrade, Boolean uuid, Boolean mysql)
	{
		Integer maxupgradeplayer = getMaxUpgradeOfPlayer(player, kit,uuid,mysql);
		// A player with no upgrades for the kit may buy only level 1. Otherwise only the next
		// level is allowed: owning levels 1 and 2 permits 3 and nothing else.
		if(maxupgradeplayer == -1)
		{
			if(upgrade == 1)
			{
				return true;
			}
			return false;
		}
		if((maxupgradeplayer + 1) == upgrade)
		{
			return true;
		}
		return false;
	}
	
	public boolean tieneUpgradeEnKit(Player player, String kit, Boolean uuid, Boolean mysql)
	{
		List<String> upgrades = getUpgradesString(player,uuid,mysql);
		if(upgrades == null || upgrades.isEmpty() || upgrades.size() == 0)
		{
			return false;
		}
		for(String s : upgrades)
		{
			// Only the text before the first colon is compared with the kit name.
			String info[] =s.split(":");
			String kitt = info[0];
			if(kit.equals(kitt))
			{
				return true;
			}
		}
		return false;
	}

	

	
	public List<String> getFreeKits()
	{
		List<String> kits = Lists.newArrayList();
		for(String s : main.getKits().getConfigurationSection("kits").getKeys(false))
		{
			
			// A kit counts as free when its config entry has no MONEY key.
			if(!main.getKits().contains("kits."+s+".MONEY"))
			{
				kits.add(s);
			}
		}
		return kits;
	}
	
	public List<String> getKitsPlayer(Player player,Boolean uuid, Boolean mysql)
	{
		List<String> kits = Lists.newArrayList();
	
		if(mysql)
		{
			kits = main.mysql.getKits(player, uuid);
			
		}else if(uuid)
		{
		 kits = main.getPlayers().getStringList("players."+player.getUniqueId().toString()+".kits");
		}else
		{
		 kits = main.getPlayers().getStringList("players."+player.getName()+".kits");
		}
		// Guards against a null list from the mysql store, so callers always get a list they can
		// add to.
		if(kits == null)
		{
			return Lists.newArrayList();
		}
		return kits;
	}
	

	
	public boolean tieneKit(Player player,String kit, Boolean uuid, Boolean mysql)
	{
		// Free kits are checked first, so a free kit counts as owned even when it is absent from
		// the player's list.
		if(getFreeKits().contains(kit))
		{
			return true;
		}
		if(getKitsPlayer(player,uuid,mysql).contains(kit))
		{
			return true;
		}
		return false;
		
	}

	
	public List<String> getUpgradesString(Player player, Boolean uuid, Boolean mysql)
	{
		if(mysql)
		{
			return main.mysql.getUpgradesString(player, uuid);
		}
		List<String> kits = Lists.newArrayList();
		if(uuid)
		 kits = main.getPlayers().getStringList("players."+player.getUniqueId().toString() +".upgrades");
		else
		 kits = main.getPlayers().getStringList("players."+player.getName() +".upgrades");
		if(kits == null)
		{
			return Lists.newArrayList();
		}
		return kits;
	}
	
	public List<String[]> getUpgrades(Player player, Boolean uuid, Boolean mysql)
	{
		List<String[]> upgrades = Lists.newArrayList();
		if(!mysql)
		{
			if(uuid)
			{
				for(String s : main.getPlayers().getStringList("players."+player.getUniqueId().toString()+".upgrades"))
				{
					String upgrade[] = s.split(":");
					upgrades.add(upgrade);
				}
				return upgrades;
			}else
			{
				for(String s : main.getPlayers().getStringList("players."+player.getName()+".upgrades"))
				{
					String upgrade[] = s.split(":");
					upgrades.add(upgrade);
				}
				return upgrades;
			}
		}
		upgrades = main.mysql.getUpgrades(player,uuid);
		return upgrades;
	}
	

	
	
	public void addKit(Player player, String kit,Boolean uuid,Boolean mysql)
	{
		if(mysql)
		{
			main.mysql.addKit(player, uuid, kit);
		}else
		{
			List<String> kits = getKitsPlayer(player,uuid,mysql);
			// The owned list is read, extended and written back whole. Nothing checks for
			// duplicates, so adding an owned kit again lists it twice.
			kits.add(kit);
			if(uuid)
				main.getPlayers().set("players."+player.getUniqueId()+".kits",kits);
			else
			main.getPlayers().set("players."+player.getName()+".kits",kits);
			main.players.saveCustomConfig();
		}

	}
	public void addUpgrade(Player player,String kit, Integer upgrade,Boolean uuid,Boolean mysql)
	{
		if(mysql)
		{
			main.mysql.addUpgrade(player, uuid, kit, upgrade);
		}else
		{
			List<String> upgrades = getUpgradesString(player, uuid,mysql);
			// Written in the same "kit:level" form that getUpgrades splits on ":".
			upgrades.add(kit+":"+upgrade);
			if(uuid)
				main.getPlayers().set("players."+player.getUniqueId().toString()+".upgrades",upgrades); 
			else
				main.getPlayers().set("players."+player.getName()+".upgrades",upgrades);
			main.players.saveCustomConfig();
		}
	}

	
	public void addKill(Player player, Boolean uuid, Boolean mysql)
	{
		if(mysql)
		{
			// The count is read, increased by one and written back. The mysql read goes by name,
			// while the write goes by the Player.
			Integer kills = main.mysql.getKills(player.getName(),uuid);
			kills = kills + 1;
			main.mysql.setKills(player, uuid, kills);
		}else
		{
			Integer kills;
			if(uuid)
				kills = main.getPlayers().getInt("players."+player.getUniqueId().toString()+".kills");
			else
				kills = main.getPlayers().getInt("players."+player.getName()+".kills");
			// getInt yields 0 for a missing path, so a player's first kill stores 1.
			kills = kills + 1;
			setKills(player, kills, uuid, mysql);
		}
	}
	
	public void setKills(Player player, Integer kills, Boolean uuid, Boolean mysql)
	{
		if(mysql)
		{
			main.mysql.setKills(player, uuid, kills);
		}else
		{
			if(uuid)
			main.getPlayers().set("players."+player.getUniqueId().toString()+".kills",kills);
			else
			main.getPlayers().set("players."+player.getName()+".kills",kills);
			// Saving after every set means each single change is written to disk immediately.
			main.players.saveCustomConfig();
		}
	}
	
	public void addDeath(Player player, Boolean uuid, Boolean mysql)
	{

		if(mysql)
		{
			Integer deaths = main.mysql.getDeaths(player.getName(),uuid);
			deaths = deaths + 1;
			main.mysql.setDeaths(player, uuid, deaths);
		}else
		{
			Integer deaths;
			if(uuid)
				deaths = main.getPlayers().getInt("players."+player.getUniqueId().toString()+".deaths");
			else
				deaths = main.getPlayers().getInt("players."+player.getName()+".deaths");
				// As with kills, a missing deaths entry reads as 0, so the first death stores 1.
				deaths = deaths + 1;
			setDeaths(player,deaths,uuid,mysql);
		}
	}
	public void setDeaths(Player player,Integer deaths, Boolean uuid, Boolean mysql)
	{
		if(mysql)
		{
			main.mysql.setDeaths(player, uuid, deaths);
		}else
		{
			if(uuid)
			main.getPlayers().set("players."+player.getUniqueId().toString()+".deaths",deaths);
			else
			main.getPlayers().set("players."+player.getName()+".deaths",deaths);
			main.players.saveCustomConfig();
		}
	}
	
	public Integer getKills(String player, Boolean uuid, Boolean mysql)
	{

		if(mysql)
			return main.mysql.getKills(player, uuid);
		if(uuid)
		{
		 // In UUID mode the name given is turned into a UUID through Bukkit's offline-player
		 // lookup to find the file key.
		 String name = Bukkit.getOfflinePlayer(player).getUniqueId().toString();
		 return main.getPlayers().getInt("players."+name+".kills");
		}
		return main.getPlayers().getInt("players."+player+".kills");
	}
	public Integer getDeaths(String player, Boolean uuid, Boolean mysql)
	{

		if(mysql)
			return main.mysql.getDeaths(player, uuid);
		if(uuid)
		{
			// Uses the same name-to-UUID lookup as getKills, so both stats are read from the same
			// key.
			String name = Bukkit.getOfflinePlayer(player).getUniqueId().toString();
			return main.getPlayers().getInt("players."+name+".deaths");
		}
		return main.getPlayers().getInt("players."+player+".deaths");
	}

}
