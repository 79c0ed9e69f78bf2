// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
// The 36 storage slots, and armour as boots, leggings, chestplate, helmet.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36, "Inventory");
	}

	public ItemStack[] getArmorContents() {
		return copies(armor);
	}

	public void setArmorContents(ItemStack[] items) {
		for(int slot = 0; slot < armor.length; slot++) {
			armor[slot] = slot < items.length ? copy(items[slot]) : null;
		}
	}

	public void setBoots(ItemStack item) {
		armor[0] = copy(item);
	}

	public void setLeggings(ItemStack item) {
		armor[1] = copy(item);
	}

	public void setChestplate(ItemStack item) {
		armor[2] = copy(item);
	}

	public void setHelmet(ItemStack item) {
		armor[3] = copy(item);
	}
}
