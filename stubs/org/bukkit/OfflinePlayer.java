// Stand-in of the Bukkit API's OfflinePlayer: a player known to the server, online or not.
package org.bukkit;

public interface OfflinePlayer {
	/** Null when the player never joined. */
	String getName();
}
