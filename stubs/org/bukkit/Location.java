// Stand-in of the Bukkit API's Location: a block position, equal to any other at the same place.
package org.bukkit;

/**
 * Unlike Bukkit's Location, this has no world, yaw or pitch.
 */
public record Location(int x, int y, int z) {
}
