// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
// Equal stacks share type, amount, durability and meta; getItemMeta gives a copy that counts once set back.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount);
		durability = stack.durability;
		setItemMeta(stack.meta);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public ItemMeta getItemMeta() {
		if(type == Material.AIR) {
			return null;
		}
		return meta == null ? new ItemMeta() : new ItemMeta(meta);
	}

	/**
	 * Always returns true. Bukkit's setItemMeta returns false when the meta cannot be applied to
	 * the item's material.
	 */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : new ItemMeta(meta);
		return true;
	}

	@Override
	public boolean equals(Object other) {
		if(!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack item = (ItemStack) other;
		return type == item.type && amount == item.amount && durability == item.durability
				&& Objects.equals(getItemMeta(), item.getItemMeta());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, getItemMeta());
	}

	@Override
	public String toString() {
		ItemMeta shown = getItemMeta();
		String text = type + (durability != 0 ? ":" + durability : "") + " x" + amount;
		if(shown != null && shown.getDisplayName() != null) {
			text += " \"" + shown.getDisplayName() + "\"";
		}
		if(shown != null && shown.getLore() != null) {
			text += " lore: " + String.join(" | ", shown.getLore());
		}
		return text;
	}
}
