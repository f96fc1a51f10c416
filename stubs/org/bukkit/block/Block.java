// Stand-in of the Bukkit API's Block: a block type at a location.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public record Block(Material getType, Location getLocation) {
}
