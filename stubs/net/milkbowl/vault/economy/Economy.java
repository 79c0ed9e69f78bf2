// Stand-in for Vault's economy API, which no registry here serves: only the members this plugin calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(String playerName);

	double getBalance(OfflinePlayer player);

	void withdrawPlayer(String playerName, double amount);
}
