/*
 * Names arenas.yml as the CustomConfig file for the arenas.
 */
package com.melrafen.pvpbattle;

public class ArenaConfig extends CustomConfig {
	public ArenaConfig(Main main) {
		super(main, "arenas.yml");
	}
}
