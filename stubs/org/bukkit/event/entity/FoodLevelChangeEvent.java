// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
	private final HumanEntity entity;
	private int foodLevel;
	private boolean cancelled;

	public FoodLevelChangeEvent(HumanEntity entity, int foodLevel) {
		this.entity = entity;
		this.foodLevel = foodLevel;
	}

	public HumanEntity getEntity() {
		return entity;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
