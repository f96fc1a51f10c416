/*
 * Serializable counter of blocks broken per Material, for one player. It also gives an ore's
 * percentage against the sum of a list of base materials.
 */
package caltavik.fr.oreStats;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class PlayerStats implements Serializable{

	private final Map<Material, Integer> minedBlocks = new HashMap<>();

    public void addBlock(Material m) {
	    // A type never seen before starts at 0, so its first break stores 1.
	    minedBlocks.put(m, minedBlocks.getOrDefault(m, 0) + 1);
    }

    public int getMined(Material m) {
        return minedBlocks.getOrDefault(m, 0);
    }

		// Fonction qui calcule toutes les blocks de bases
	public int getTotalBlocks(Iterable<Material> materials) {
	    int total = 0;
	    for (Material m : materials) {
	        total += getMined(m);
	    }
	    return total;
	}

		// Fonction qui calcule le ratio de minerai par rapport aux blocks
	public double getRatio(Material ore, Iterable<Material> totalMaterials) {
	    int minedOre = getMined(ore);
	    int total = getTotalBlocks(totalMaterials);
	    // Example: 3 diamond ore against 297 base blocks gives 3 / 297 * 100 ≈ 1.01. The ore is
	    // not part of the total. A zero total returns 0 instead of dividing by zero.
	    return total == 0 ? 0 : (minedOre / (double) total) * 100;
	}

    public Map<Material, Integer> getAllMined() {
        return minedBlocks;
    }
}
