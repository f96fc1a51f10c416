// Stand-in of the Bukkit API's Material: only the block types that OreStats names.
package org.bukkit;

public enum Material {
	STONE, DEEPSLATE, TUFF, ANDESITE, CALCITE, NETHERRACK,
	DIAMOND_ORE, GOLD_ORE, IRON_ORE, ANCIENT_DEBRIS, NETHER_QUARTZ_ORE,
	DEEPSLATE_DIAMOND_ORE, DEEPSLATE_GOLD_ORE, DEEPSLATE_IRON_ORE
}
