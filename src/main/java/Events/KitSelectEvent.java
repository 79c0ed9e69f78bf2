package Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player chooses a kit, from the kit menu or with the last-kit item.
 */
public class KitSelectEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private String kit;
	private Player player;

	public KitSelectEvent(String kit, Player player) {
		this.kit = kit;
		this.player = player;
	}

	public String getKit() {
		return kit;
	}

	public Player getPlayer() {
		return player;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
