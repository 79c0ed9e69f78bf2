/*
 * Binds CustomConfig to kits.yml, read and saved through inherited methods.
 */
package com.melrafen.pvpbattle;

public class KitConfig extends CustomConfig {
	public KitConfig(Main main) {
		super(main, "kits.yml");
	}
}
