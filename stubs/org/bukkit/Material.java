// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
// Each constant keeps its legacy numeric id; only those the code and the default kits.yml name.
package org.bukkit;

public enum Material {
	AIR(0), WOOL(35), ANVIL(145), IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276),
	BOW(261), ARROW(262), IRON_HELMET(306), IRON_CHESTPLATE(307), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311),
	DIAMOND_LEGGINGS(312), GOLDEN_APPLE(322), BOOK(340), COMPASS(345), COOKED_BEEF(364), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for(Material material : values()) {
			if(material.id == id) {
				return material;
			}
		}
		return null;
	}

	public static Material getMaterial(String name) {
		for(Material material : values()) {
			if(material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}

	public static Material matchMaterial(String name) {
		return getMaterial(name.toUpperCase().replaceAll("\\s+", "_"));
	}
}
