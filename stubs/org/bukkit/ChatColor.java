// Stand-in for the Bukkit API's ChatColor: the colours BlockLog uses, each printing as its § code.
package org.bukkit;

/**
 * Only two colours here; Bukkit's ChatColor has many more.
 */
public enum ChatColor {
	GOLD('6'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
