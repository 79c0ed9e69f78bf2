/*
 * Stores each player's kills, deaths, owned kits and kit upgrades in a MySQL `players` table,
 * reached through the connection that main supplies. Every call takes a uuid flag that picks the
 * row key in the player column: the player's UUID string or their name. Kits and upgrades each
 * live in one ", "-separated string. The getters split that string, and addKit and addUpgrade read
 * the whole list, append one entry and write it all back. The setters ask tieneInfo whether a row
 * exists, then UPDATE it or INSERT a new row with the other columns defaulted, and SQL errors are
 * printed and swallowed.
 */
package com.melrafen.pvpbattle;

import com.google.common.collect.Lists;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StatsMySQL {

	/**
	 * Source of the database connection; every query asks it for the connection again.
	 */
	private Main main;
	
	public StatsMySQL(Main main) {
		this.main = main;
	}
	
	// Builds a prepared statement with every parameter bound as a string
	private PreparedStatement prepare(String sql, String... params) throws SQLException {
		// The caller owns the returned statement; the readers close it through
		// result.getStatement().close().
		PreparedStatement s = main.getConnection().prepareStatement(sql);
		for(int i = 0; i < params.length; i++) {
			// JDBC parameters are 1-based, so params[0] binds to the first placeholder.
			s.setString(i + 1, params[i]);
		}
		return s;
	}
	
	// Runs an update and closes its statement, also when the update throws
	private void ejecutar(String sql, String... params) throws SQLException {
		try(PreparedStatement s = prepare(sql, params)) {
			s.executeUpdate();
		}
	}
	
	/**
	 * Returns every level stored for this kit, in stored order; with "archer:1, tank:2, archer:3"
	 * and kit archer it returns [1, 3].
	 */
	public List<Integer> getUpgradesOfKit(Player player, String kit, Boolean uuid) {
		List<Integer> list = Lists.newArrayList();
		
		List<String[]> lista = getUpgrades(player, uuid);
		
		if(lista.isEmpty()) {
			return list;
		}
		
		for(String[] s : lista) {
			String kitt = s[0];
			// A level that is not numeric throws NumberFormatException, which is not caught here.
			Integer upgrade = Integer.parseInt(s[1]);
			
			if(kitt.equals(kit)) {
				list.add(upgrade);
			}
		}

		return list;
	}
	
	public List<String> getKits(Player player, Boolean uuid) {
		String[] kits = null;
		try {
			ResultSet result;
			
			if(uuid) {
				result = prepare("SELECT `kits` FROM `players` WHERE player=?", player.getUniqueId().toString()).executeQuery();
			}else {
				result = prepare("SELECT `kits` FROM `players` WHERE player=?", player.getName()).executeQuery();
			}
			
			if(result.next()) {
				// A first write by addKit stores "archer, "; split drops the trailing empty string
				// and yields ["archer"].
				kits = result.getString("kits").split(", ");
			}
			// Closing the statement also closes this result set.
			result.getStatement().close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		List<String> kitlist = Lists.newArrayList();
		if(kits == null) {
			return kitlist;
		}
		// A freshly inserted row holds '' in this column, which splits into [""]; this check turns
		// that into an empty list instead of one blank kit.
		if((kits.length == 0 || kits.length == 1) && (kits[0].equalsIgnoreCase(" ") || kits[0].equalsIgnoreCase("") || kits[0].equalsIgnoreCase("  ") || kits[0] == "" || kits[0] == " ")) {
			return kitlist;
		}
		
		for(String s : kits) {
			kitlist.add(s);
		}
		return kitlist;
	}
	
	/**
	 * Rebuilds each parsed pair as "kit:level", dropping any fields past the second.
	 */
	public List<String> getUpgradesString(Player player, Boolean uuid) {
		List<String[]> upgrades = getUpgrades(player, uuid);
		
		List<String> upgradestring = Lists.newArrayList();
		
		for(String[] s : upgrades) {
			upgradestring.add(s[0]+":"+s[1]);
		}
		
		return upgradestring;
		
	}
	
	/**
	 * Each returned array is [kit, level] as strings, split from one "kit:level" entry of the
	 * column.
	 */
	public List<String[]> getUpgrades(Player player, Boolean uuid) {
		String[] upgrades = null;
		
		try {
			ResultSet result;
			
			if(uuid) {
				result = prepare("SELECT `upgrades` FROM `players` WHERE player=?", player.getUniqueId().toString()).executeQuery();
			}else {
				result = prepare("SELECT `upgrades` FROM `players` WHERE player=?", player.getName()).executeQuery();
			}
			
			if(result.next()) {
				upgrades = result.getString("upgrades").split(", ");
			}
			result.getStatement().close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		List<String[]> kitlist = Lists.newArrayList();
		if(upgrades == null) {
			return kitlist;
		}
		if((upgrades.length == 0 || upgrades.length == 1) && (upgrades[0].equalsIgnoreCase(" ") || upgrades[0].equalsIgnoreCase("") || upgrades[0].equalsIgnoreCase("  ") || upgrades[0] == "" || upgrades[0] == " ")) {
			return kitlist;
		}
		
		for(String s : upgrades) {
			String[] info = s.split(":");
			// Only the first two colon-separated fields are kept, so "archer:2:x" becomes
			// ["archer", "2"].
			kitlist.add((info[0]+":"+info[1]).split(":"));
		}
		return kitlist;
	}
	
	/**
	 * The kit name must match a stored entry exactly, case included.
	 */
	public boolean tieneKit(Player player, Boolean uuid, String kit) {
		if(getKits(player, uuid).contains(kit)) {
			return true;
		}else {
			return false;
		}
	}
	
	public boolean tieneUpgradeEspecifica(Player player, Boolean uuid, String kit, Integer upgrade) {
		List<String[]> upgrades = getUpgrades(player, uuid);
		
		for(String[] info : upgrades) {
			if(info[0].equals(kit)) {
				if(Integer.parseInt(info[1]) == upgrade) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns 0 when the kit has no entries; with archer:1 and archer:3 stored it returns 3.
	 */
	public Integer getMaxUpgrade(Player player, Boolean uuid, String kit) {
		List<String[]> upgrades = getUpgrades(player, uuid);
		Integer upgrade = 0;
		
		for(String[] info : upgrades) {
			if(info[0].equals(kit)) {
				Integer actual = Integer.parseInt(info[1]);
				
				if(actual > upgrade) {
					upgrade = actual;
				}
			}
		}
		
		return upgrade;
	}
	
	/**
	 * True for any entry of the kit, whatever its level.
	 */
	public boolean tieneUpgrade(Player player, Boolean uuid, String kit) {
		List<String[]> upgrades = getUpgrades(player, uuid);
		
		for(String[] info : upgrades) {
			if(info[0].equals(kit)) {
				return true;
			}
		}
		return false;
	}
	
	public void addUpgrade(Player player, Boolean uuid, String kit, Integer upgrade) {
		List<String[]> upgrades = getUpgrades(player, uuid);
		
		if(upgrades.isEmpty()) {
			// The first entry is written with a trailing ", "; the next addUpgrade reads it back
			// as one entry and writes "archer:1, tank:2".
			setUpgrades(player, uuid, kit+":"+upgrade+", ");
		}else {
			StringBuilder builder = new StringBuilder();
			for(String[] s : upgrades) {
				builder.append(s[0]+":"+s[1]).append(", ");
			}
			
			// The whole string is rewritten from the parsed list, so the separator goes before the
			// new entry.
			setUpgrades(player, uuid, builder.append(kit+":"+upgrade).toString());
		}
		
	}
	
	/**
	 * Does not check whether the kit is already owned, so calling it twice stores the kit twice.
	 */
	public void addKit(Player player, Boolean uuid, String kit) {
		List<String> kits = getKits(player, uuid);
		
		if(kits.isEmpty()) {
			setKits(player, uuid, kit+", ");
		}else {
			StringBuilder builder = new StringBuilder();
			for(String s : kits) {
				builder.append(s).append(", ");
			}
			
			setKits(player, uuid, builder.append(kit).toString());
		}
		
	}
	
	/**
	 * Overwrites the whole upgrades string. Whether a row exists is checked under the same key,
	 * UUID or name, that the row is written under.
	 */
	public void setUpgrades(Player player, Boolean uuid, String upgrades) {
		try {
			
			if(uuid) {
				if(tieneInfo(player.getName(), true)) {
					ejecutar("UPDATE `players` set upgrades=? WHERE player=?", upgrades, player.getUniqueId().toString());
				}else {
					// A new row gets 0 kills and deaths and an empty kits column, which getKits
					// reads as no kits.
					ejecutar("INSERT INTO `players` (upgrades, player, kills, deaths, kits) VALUES (?, ?, '0', '0', '')", upgrades, player.getUniqueId().toString());
				}
			}else {
				if(tieneInfo(player.getName(), false)) {
					ejecutar("UPDATE `players` set upgrades=? WHERE player=?", upgrades, player.getName());
				}else {
					ejecutar("INSERT INTO `players` (upgrades, player, kills, deaths, kits) VALUES (?, ?, '0', '0', '')", upgrades, player.getName());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
  
	/**
	 * Same pattern as setUpgrades, with the roles of the kits and upgrades columns swapped.
	 */
	public void setKits(Player player, Boolean uuid,String kits) {
		try {
			
			if(uuid) {
				if(tieneInfo(player.getName(), true)) {
					ejecutar("UPDATE `players` set kits=? WHERE player=?", kits, player.getUniqueId().toString());
				}else {
					ejecutar("INSERT INTO `players` (kits, player, kills, deaths, upgrades) VALUES (?, ?, '0', '0', '')", kits, player.getUniqueId().toString());
				}
			}else {
				if(tieneInfo(player.getName(), false)) {
					ejecutar("UPDATE `players` set kits=? WHERE player=?", kits, player.getName());
				}else {
					ejecutar("INSERT INTO `players` (kits, player, kills, deaths, upgrades) VALUES (?, ?, '0', '0', '')", kits, player.getName());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns up to largo entries of the form "name kills", highest kill count first.
	 */
	public List<String> getLadder(Integer largo){
		try(Statement s = main.getConnection().createStatement()) {
			List<Integer> kills = Lists.newArrayList();
			
			ResultSet result = s.executeQuery("SELECT `kills` FROM `players` ORDER BY `kills` DESC;");
			while(result.next()){
				// Stops once largo counts are collected; a largo of 0 returns an empty ladder.
				if(kills.size() == largo) {
					break;
				}
				kills.add(result.getInt("kills"));
			}

			// Sorting ascending and then reversing keeps the list in descending order.
			Collections.sort(kills);
			Collections.reverse(kills);
			
			List<String> ladder = Lists.newArrayList();
			List<String> listados = Lists.newArrayList();
			
			for(Integer i : kills) {
				// Re-executing on the same statement replaces the previous result set, which the
				// loop above has finished reading.
				result = s.executeQuery("SELECT `player` FROM `players` WHERE kills='"+i+"';");
				String name = null;
				// Tied players share a count: each takes the first row with it not yet listed.
				while(result.next()) {
					if(!listados.contains(result.getString("player"))) {
						name = result.getString("player");
						break;
					}
				}
				
				// Skips the count when every row holding it is already on the ladder.
				if(name == null) {
					continue;
				}
				listados.add(name);
				
				// Rows keyed by UUID are shown under the name Bukkit resolves for that UUID; name
				// keys pass through unchanged.
				if(name.matches("[0-9a-f]{8}-[0-9a-f]{4}-[1-5][0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}")){
					name = Bukkit.getOfflinePlayer(UUID.fromString(name)).getName();
				}

				ladder.add(name+" "+i);
				
			}

			return ladder;
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Lists.newArrayList();
	}

	/**
	 * With uuid true, the name is first resolved to its UUID key, as in tieneInfo. Returns 0 when
	 * there is no row or an SQL error occurs.
	 */
	public Integer getKills(String player, Boolean uuid) {
		Integer kills = 0;
		try {
			
			ResultSet result;
			
			if(uuid) {
				result = prepare("SELECT `kills` FROM `players` WHERE player=?", Bukkit.getOfflinePlayer(player).getUniqueId().toString()).executeQuery();
			}else {
				result = prepare("SELECT `kills` FROM `players` WHERE player=?", player).executeQuery();
			}
			
			if(result.next()) {
				kills = result.getInt("kills");
			}
			result.getStatement().close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return kills;
	}
	
	/**
	 * Works like getKills but reads the deaths column, returning 0 when no row matches.
	 */
	public Integer getDeaths(String player, Boolean uuid) {
		Integer deaths = 0;
		try {
			
			ResultSet result;
			
			if(uuid) {
				result = prepare("SELECT `deaths` FROM `players` WHERE player=?", Bukkit.getOfflinePlayer(player).getUniqueId().toString()).executeQuery();
			}else {
				result = prepare("SELECT `deaths` FROM `players` WHERE player=?", player).executeQuery();
			}
			
			if(result.next()) {
				deaths = result.getInt("deaths");
			}
			result.getStatement().close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return deaths;
	}
	
	/**
	 * True when a row exists under the chosen key; with uuid true the name is resolved to its UUID
	 * through Bukkit's offline player lookup.
	 */
	public boolean tieneInfo(String player, Boolean uuid) {
		boolean flag = false;
		try {
			
			ResultSet result;
			
			if(uuid) {
				String name = Bukkit.getOfflinePlayer(player).getUniqueId().toString();
				result = prepare("SELECT `deaths` FROM `players` WHERE player=?", name).executeQuery();
			}else {
				result = prepare("SELECT `deaths` FROM `players` WHERE player=?", player).executeQuery();
			}
			
			if(result.next()) {
				flag = true;
			}
			result.getStatement().close();
			
		} catch (SQLException e) {
			// After an SQL error this returns false, so a setter calling it will try an INSERT.
			e.printStackTrace();
		}
		
		return flag;
	}
	
	public void setDeaths(Player player, Boolean uuid, Integer deaths) {
		try {
			
			if(uuid) {
				
				if(tieneInfo(player.getName(), true)) {
					// The count is bound as its decimal string, like every parameter passed to
					// prepare.
					ejecutar("UPDATE `players` set deaths=? WHERE player=?", String.valueOf(deaths), player.getUniqueId().toString());
				}else {
					// A new row starts with 0 kills and empty kits and upgrades.
					ejecutar("INSERT INTO `players` (deaths, player, kills, kits, upgrades) VALUES (?, ?, '0', '', '')", String.valueOf(deaths), player.getUniqueId().toString());
				}
				
			}else {
				
				if(tieneInfo(player.getName(), false)) {
					ejecutar("UPDATE `players` set deaths=? WHERE player=?", String.valueOf(deaths), player.getName());
				}else {
					ejecutar("INSERT INTO `players` (deaths, player, kills, kits, upgrades) VALUES (?, ?, '0', '', '')", String.valueOf(deaths), player.getName());
				}
				
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same pattern as setDeaths, writing the kills column and defaulting deaths to 0 on insert.
	 */
	public void setKills(Player player, Boolean uuid, Integer kills) {
		try {
			
			if(uuid) {
				
				if(tieneInfo(player.getName(), true)) {
					ejecutar("UPDATE `players` set kills=? WHERE player=?", String.valueOf(kills), player.getUniqueId().toString());
				}else {
					ejecutar("INSERT INTO `players` (kills, player, deaths, kits, upgrades) VALUES (?, ?, '0', '', '')", String.valueOf(kills), player.getUniqueId().toString());
				}
				
			}else {
				
				if(tieneInfo(player.getName(), false)) {
					ejecutar("UPDATE `players` set kills=? WHERE player=?", String.valueOf(kills), player.getName());
				}else {
					ejecutar("INSERT INTO `players` (kills, player, deaths, kits, upgrades) VALUES (?, ?, '0', '', '')", String.valueOf(kills), player.getName());
				}
				
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
