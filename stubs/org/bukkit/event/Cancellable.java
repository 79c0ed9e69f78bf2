// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
