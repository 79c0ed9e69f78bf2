/*
 * Binds CustomConfig to players.yml, where player records live without mysql.
 */
package com.melrafen.pvpbattle;

public class PlayerConfig extends CustomConfig {
	public PlayerConfig(Main main) {
		super(main, "players.yml");
	}
}
