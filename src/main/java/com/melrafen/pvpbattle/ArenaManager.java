/*
 * Keeps two views of arenas: their definitions in the arena config under "arenas.<name>" (an
 * activate flag plus join, death and leave spawns stored as X, Y, Z and world), and in-memory
 * membership through two maps kept in step, player to arena and arena to player list. Each spawn
 * setter turns activate on once the other two spawns already exist, so an arena activates only
 * after all three are set. A separate name list, filled by armarArenas or addArena, is handed out
 * one name at a time by the no-argument getArena, which removes what it returns.
 */
package com.melrafen.pvpbattle;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ArenaManager {

	private Main main;

	/**
	 * Queue of arena names for the no-argument getArena; it is independent of the config, which
	 * getArenas reads fresh on every call.
	 */
	private List<String> arenas = Lists.newArrayList();

	/**
	 * Arena name to its current players; setArena and leaveArena update this together with
	 * arenajugador so both maps agree.
	 */
	private HashMap<String,List<Player>> jugadoresarena = new HashMap<String,List<Player>>();
	private HashMap<Player,String> arenajugador = new HashMap<Player,String>();

	public void addArena(String arena){
		arenas.add(arena);
	}

	/**
	 * False when the "arenas" section is absent or has no child keys; checking contains first
	 * avoids calling getKeys on the null that getConfigurationSection returns for a missing path.
	 */
	public boolean hayArenasEnConfig(){
		if(!main.getArena().contains("arenas")){
			return false;
		}
		return !main.getArena().getConfigurationSection("arenas").getKeys(false).isEmpty();
	}

	public void removeArena(String arena){
		arenas.remove(arena);
	}

	/**
	 * Appends every configured arena to the queue without clearing it, so a second call adds each
	 * name again; unlike getArenas it needs the "arenas" section to exist.
	 */
	public void armarArenas(){
		for(String s : main.getArena().getConfigurationSection("arenas").getKeys(false)){
			arenas.add(s);
		}
	}

	/**
	 * Free arenas come first, then occupied ones, each group in config order: for arenas a, b, c
	 * where only b holds players, the result is a, c, b.
	 */
	public List<String> getArenasSort(){
		List<String> disponibles = Lists.newArrayList();
		List<String> ocupadas = Lists.newArrayList();
		for(String s : getArenas()){
			if(arenaOcupada(s)){
				ocupadas.add(s);
				continue;
			}
			disponibles.add(s);
		}
		for(String s : ocupadas){
			disponibles.add(s);
		}
		return disponibles;
	}

	public ArenaManager(Main main){
		this.main = main;
	}

	public boolean tieneArena(Player player){
		return arenajugador.containsKey(player);
	}

	/**
	 * An arena no one has joined has no map entry, and getPlayers reports 0 for it.
	 */
	public boolean tieneJugadores(String arena){
		return getPlayers(arena) > 0;
	}

	public String getArena(Player player){
		return arenajugador.get(player);
	}

	public List<Player> getPlayersArena(String arena){
		return jugadoresarena.get(arena);
	}

	public List<String> getArenas(){
		List<String> arenas = Lists.newArrayList();
		if(!main.getArena().contains("arenas")){
			return arenas;
		}
		for(String s : main.getArena().getConfigurationSection("arenas").getKeys(false)){
			arenas.add(s);
		}
		return arenas;
	}

	public boolean arenaExiste(String arena){
		return getArenas().contains(arena);
	}

	public boolean arenaActivada(String arena){
		return main.getArena().getBoolean("arenas." + arena + ".activate");
	}

	/**
	 * The key uses the lowercased name, so later calls must pass that form to find it; the arena
	 * stays deactivated until all three spawns are set.
	 */
	public void createArena(String name){
		main.getArena().set("arenas." + name.toLowerCase() + ".activate",false);
		main.arena.saveCustomConfig();
	}

	/**
	 * Precondition: the arena already has a player list from setArena, since get returns null
	 * otherwise. An emptied list stays in the map and getPlayers then reports 0.
	 */
	public void leaveArena(Player player, String arena){
		arenajugador.remove(player);
		List<Player> players = jugadoresarena.get(arena);
		players.remove(player);
		jugadoresarena.put(arena, players);
	}

	public boolean enArena(Player player){
		return arenajugador.containsKey(player);
	}

	/**
	 * Setting the section to null drops the arena with its flag and every spawn before saving.
	 */
	public void deleteArena(String arena){
		main.getArena().set("arenas." + arena,null);
		main.arena.saveCustomConfig();
	}

	public boolean arenaOcupada(String arena){
		return tieneJugadores(arena);
	}

	public boolean hayArenas(){
		return arenas.isEmpty();
	}

	/**
	 * Missing coordinates read as 0.0 through getDouble; the world is looked up by its stored
	 * name. The join and leave getters follow the same pattern.
	 */
	public Location getDeathLocation(String arena){
		Double X = main.getArena().getDouble("arenas." + arena + ".spawns." + "death" + ".X");
		Double Y = main.getArena().getDouble("arenas." + arena + ".spawns." + "death" + ".Y");
		Double Z = main.getArena().getDouble("arenas." + arena + ".spawns." + "death" + ".Z");
		String world = main.getArena().getString("arenas." + arena + ".spawns." + "death" + ".world");
		return new Location(Bukkit.getWorld(world),X,Y,Z);
	}

	public Location getJoinLocation(String arena){
		Double X = main.getArena().getDouble("arenas." + arena + ".spawns." + "join" + ".X");
		Double Y = main.getArena().getDouble("arenas." + arena + ".spawns." + "join" + ".Y");
		Double Z = main.getArena().getDouble("arenas." + arena + ".spawns." + "join" + ".Z");
		String world = main.getArena().getString("arenas." + arena + ".spawns." + "join" + ".world");
		return new Location(Bukkit.getWorld(world),X,Y,Z);
	}

	public Location getLeaveLocation(String arena){
		Double X = main.getArena().getDouble("arenas." + arena + ".spawns." + "leave" + ".X");
		Double Y = main.getArena().getDouble("arenas." + arena + ".spawns." + "leave" + ".Y");
		Double Z = main.getArena().getDouble("arenas." + arena + ".spawns." + "leave" + ".Z");
		String world = main.getArena().getString("arenas." + arena + ".spawns." + "leave" + ".world");
		return new Location(Bukkit.getWorld(world),X,Y,Z);
	}

	/**
	 * Writes the leave spawn, then turns activate on if the join and death spawns already exist;
	 * saving last puts the spawn and the flag in one write.
	 */
	public void setLeaveLocation(String arena, Location loc){
		Double X = loc.getX();
		Double Y = loc.getY();
		Double Z = loc.getZ();
		String world = loc.getWorld().getName();
		main.getArena().set("arenas." + arena + ".spawns." + "leave" + ".X", X);
		main.getArena().set("arenas." + arena + ".spawns." + "leave" + ".Y", Y);
		main.getArena().set("arenas."+ arena + ".spawns." + "leave" + ".Z", Z);
		main.getArena().set("arenas."+ arena + ".spawns." + "leave" + ".world",world);

		if(main.getArena().contains("arenas." + arena + ".spawns.join.X")
				&& main.getArena().contains("arenas." + arena + ".spawns.death.X")){
			main.getArena().set("arenas." + arena + ".activate", true);
		}

		main.arena.saveCustomConfig();
	}

	public void setDeathLocation(String arena, Location loc){
		Double X = loc.getX();
		Double Y = loc.getY();
		Double Z = loc.getZ();
		String world = loc.getWorld().getName();
		main.getArena().set("arenas."+ arena + ".spawns." + "death" + ".X", X);
		main.getArena().set("arenas."+ arena + ".spawns." + "death" + ".Y", Y);
		main.getArena().set("arenas."+ arena + ".spawns." + "death" + ".Z", Z);
		main.getArena().set("arenas."+ arena + ".spawns." + "death" + ".world",world);

		if(main.getArena().contains("arenas." + arena + ".spawns.join.X")
				&& main.getArena().contains("arenas." + arena + ".spawns.leave.X")){
			main.getArena().set("arenas." + arena + ".activate", true);
		}

		main.arena.saveCustomConfig();
	}

	public void setJoinLocation(String arena, Location loc){
		Double X = loc.getX();
		Double Y = loc.getY();
		Double Z = loc.getZ();
		String world = loc.getWorld().getName();
		main.getArena().set("arenas."+ arena + ".spawns." + "join" + ".X", X);
		main.getArena().set("arenas."+ arena + ".spawns." + "join" + ".Y", Y);
		main.getArena().set("arenas."+ arena + ".spawns." + "join" + ".Z", Z);
		main.getArena().set("arenas."+ arena + ".spawns." + "join" + ".world",world);

		if(main.getArena().contains("arenas." + arena + ".spawns.death.X")
				&& main.getArena().contains("arenas." + arena + ".spawns.leave.X")){
			main.getArena().set("arenas." + arena + ".activate", true);
		}

		main.arena.saveCustomConfig();
	}

	public void tpWhenLeave(String arena, Player player){
		player.teleport(getLeaveLocation(arena));
	}

	public void tpWhenJoin(String arena, Player player){
		player.teleport(getJoinLocation(arena));
	}

	public void tpWhenDeath(String arena, Player player){
		player.teleport(getDeathLocation(arena));
	}

	/**
	 * Creates the arena's list on its first player; because it is a plain list, joining the same
	 * player twice puts them in it twice.
	 */
	public void setArena(String arena, Player player){
		arenajugador.put(player, arena);
		List<Player> jugadores = jugadoresarena.get(arena);
		if(jugadores == null){
			jugadores = Lists.newArrayList();
		}

		jugadores.add(player);
		jugadoresarena.put(arena,jugadores);
	}

	public Integer getPlayers(String arena){
		if(!jugadoresarena.containsKey(arena)){
			return 0;
		}else{
			return jugadoresarena.get(arena).size();
		}
	}

	/**
	 * Precondition: the queue holds at least one name, or get(0) throws. Each call removes and
	 * returns the head, so a name is not handed out again until it is re-added.
	 */
	public String getArena() {
		String arena = arenas.get(0);
		arenas.remove(0);
		return arena;
	}



}
