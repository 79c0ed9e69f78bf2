// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
// Slots hold copies; AIR counts as an empty slot.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.title = title;
		items = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = copy(item);
	}

	/**
	 * Each item takes the first empty slot with no merging into matching stacks, and an item is
	 * discarded when no slot is free. Bukkit's addItem merges and returns the leftovers.
	 */
	public void addItem(ItemStack... added) {
		for(ItemStack item : added) {
			for(int slot = 0; slot < items.length; slot++) {
				if(items[slot] == null) {
					items[slot] = copy(item);
					break;
				}
			}
		}
	}

	public boolean contains(ItemStack item) {
		for(ItemStack held : items) {
			if(held != null && held.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}

	public ItemStack[] getContents() {
		return copies(items);
	}

	public void setContents(ItemStack[] contents) {
		for(int slot = 0; slot < items.length; slot++) {
			items[slot] = slot < contents.length ? copy(contents[slot]) : null;
		}
	}

	static ItemStack copy(ItemStack item) {
		return item == null || item.getType() == Material.AIR ? null : new ItemStack(item);
	}

	static ItemStack[] copies(ItemStack[] items) {
		ItemStack[] copies = new ItemStack[items.length];
		for(int slot = 0; slot < items.length; slot++) {
			copies[slot] = copy(items[slot]);
		}
		return copies;
	}
}
