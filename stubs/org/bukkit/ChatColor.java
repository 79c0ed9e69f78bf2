// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fA-Fk-oK-OrR])", "\u00a7");
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7[0-9a-fA-Fk-oK-OrR]", "");
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
