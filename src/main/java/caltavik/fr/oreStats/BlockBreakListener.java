/*
 * Counts the block types each player breaks, skipping ore blocks that the same player placed, and
 * saves those counts with Java serialization. Place events add locations to placedBlocks. Break
 * events either use up one of those locations or add one to the breaker's PlayerStats. OreStats
 * calls loadStats once at enable and saveStats once at disable, and RatioCommand reads the counts
 * through getStats and getAllStats. Placed locations are kept only in memory, so they are lost
 * when the server restarts.
 */
package caltavik.fr.oreStats;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Only placed blocks of the five ore types are remembered, keyed by who placed them. Breaking any
 * other block, placed or not, counts toward the breaker's stats. A deepslate ore counts as its ore.
 */
public class BlockBreakListener implements Listener {

	private final Map<UUID, PlayerStats> stats = new HashMap<>();
	private final Map<UUID, Set<Location>> placedBlocks = new HashMap<>();
	private static final Map<Material, Material> DEEPSLATE_ORES = Map.of(
			Material.DEEPSLATE_DIAMOND_ORE, Material.DIAMOND_ORE,
			Material.DEEPSLATE_GOLD_ORE, Material.GOLD_ORE,
			Material.DEEPSLATE_IRON_ORE, Material.IRON_ORE);
	/**
	 * Built when the object is created and reads OreStats.getInstance(), so the listener must be
	 * created after the plugin instance is set.
	 */
	private final File statsFile = new File(OreStats.getInstance().getDataFolder(), "stats.dat");

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Material type = event.getBlockPlaced().getType();
		// The type is mapped first so deepslate variants are remembered too: placing
		// DEEPSLATE_IRON_ORE maps to IRON_ORE, which passes the check.
		if (isTrackedOre(countedType(type))) {
			placedBlocks.computeIfAbsent(event.getPlayer().getUniqueId(), k -> new HashSet<>())
					.add(event.getBlockPlaced().getLocation());
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		UUID playerId = event.getPlayer().getUniqueId();
		// Only the breaker's own set is checked, so a block placed by one player and broken by
		// another counts for the breaker. The empty default is only passed to contains, never to
		// remove, because remove runs only after contains returns true.
		Set<Location> playerPlaced = placedBlocks.getOrDefault(playerId, Collections.emptySet());

		if (playerPlaced.contains(event.getBlock().getLocation())) {
			// Bloc placé par le joueur → on l'ignore et on le retire de la liste
			playerPlaced.remove(event.getBlock().getLocation());
			return;
		}

		PlayerStats playerStats = stats.computeIfAbsent(playerId, k -> new PlayerStats());
		// Every block that is not skipped is counted, not just ores, because the ratios divide by
		// base blocks such as stone.
		playerStats.addBlock(countedType(event.getBlock().getType()));
	}

	/** The type a block counts as: a deepslate ore counts as its ore. */
	private static Material countedType(Material type) {
		return DEEPSLATE_ORES.getOrDefault(type, type);
	}

	private boolean isTrackedOre(Material type) {
		return type == Material.DIAMOND_ORE ||
				type == Material.GOLD_ORE ||
				type == Material.IRON_ORE ||
				type == Material.ANCIENT_DEBRIS ||
				type == Material.NETHER_QUARTZ_ORE;
	}

    /**
     * An unknown player gets a new, unstored PlayerStats that reads all zeros, so a lookup never
     * adds an entry to the map.
     */
    public PlayerStats getStats(UUID uuid) {
        return stats.getOrDefault(uuid, new PlayerStats());
    }

    public Map<UUID, PlayerStats> getAllStats() {
        // Returns the live map itself; RatioCommand copies its entries before sorting them.
        return stats;
    }

    public void saveStats() {
	    try {
		    if (!OreStats.getInstance().getDataFolder().exists()) {
			    OreStats.getInstance().getDataFolder().mkdirs();
		    }
	        // Overwrites the whole file with the map, so PlayerStats, UUID and Material must all
	        // be serializable.
	        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(statsFile))) {
	            oos.writeObject(stats);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
    }

    public void loadStats() {
	    // On a first run there is no file and the stats start empty.
	    if (!statsFile.exists()) return;
	        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(statsFile))) {
	            // Each entry is type-checked on its own and entries of the wrong type are skipped.
	            // Loaded entries are merged into stats and replace any entry with the same UUID.
	            if (ois.readObject() instanceof Map<?, ?> loaded) {
	                for (Map.Entry<?, ?> entry : loaded.entrySet()) {
	                    if (entry.getKey() instanceof UUID uuid && entry.getValue() instanceof PlayerStats playerStats) {
	                        stats.put(uuid, playerStats);
	                    }
	                }
	            }
	        } catch (IOException | ClassNotFoundException e) {
	            e.printStackTrace();
	        }
    }
}
