/*
 * Handles /Orestats. It checks the permission, reads an optional ore name (default "diamond") and
 * then shows either a top-5 ranking by ore ratio or one online player's counts. ORE_MAP turns the
 * ore name into the Material being counted. BASE_BLOCKS gives the materials summed as the ratio's
 * total. Tab completion offers "top" and the names of online players for the first argument and
 * the ore names for the second.
 */
package caltavik.fr.oreStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class RatioCommand implements CommandExecutor, TabCompleter {

    private final BlockBreakListener listener;

    public RatioCommand(BlockBreakListener listener) {
        this.listener = listener;
    }

    private static final Map<String, Material> ORE_MAP = Map.of(
	    "diamond", Material.DIAMOND_ORE,
	    "gold", Material.GOLD_ORE,
	    "iron", Material.IRON_ORE,
	    "netherite", Material.ANCIENT_DEBRIS,
	    "quartz", Material.NETHER_QUARTZ_ORE
	);

	/**
	 * Has the same keys as ORE_MAP, so the lookup after the containsKey check never returns null.
	 */
	private static final Map<String, List<Material>> BASE_BLOCKS = Map.of(
	    "diamond", List.of(Material.STONE, Material.DEEPSLATE, Material.TUFF, Material.ANDESITE, Material.CALCITE),
	    "gold", List.of(Material.STONE, Material.DEEPSLATE),
	    "iron", List.of(Material.STONE, Material.DEEPSLATE),
	    "netherite", List.of(Material.NETHERRACK),
	    "quartz", List.of(Material.NETHERRACK)
	);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission covers both the "top" form and the single-player form.
        if (!sender.hasPermission("orestats.admin")) {
            sender.sendMessage("§cYou don't have permission.");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage("§cUsage: /Orestats <player|top> [ore]");
            return true;
        }

        String firstArg = args[0].toLowerCase();
        // Both arguments are lowercased, so "Top" and "Gold" are accepted.
        String oreName = (args.length >= 2) ? args[1].toLowerCase() : "diamond";

        if (!ORE_MAP.containsKey(oreName)) {
            sender.sendMessage("§cUnknown ore: " + oreName);
            return true;
        }

        Material ore = ORE_MAP.get(oreName);
        List<Material> baseBlocks = BASE_BLOCKS.get(oreName);

        if (firstArg.equals("top")) {
            // Classement
            List<Map.Entry<UUID, PlayerStats>> entries = new ArrayList<>(listener.getAllStats().entrySet());
            // Sorts in descending order of ratio, recomputing both ratios on every comparison. The
            // sort is stable, so players with equal ratios keep the map's iteration order.
            entries.sort((a, b) -> Double.compare(
                    b.getValue().getRatio(ore, baseBlocks),
                    a.getValue().getRatio(ore, baseBlocks)
            ));
            sender.sendMessage("§6Top 5 players for " + oreName + ":");
            for (int i = 0; i < Math.min(5, entries.size()); i++) {
                PlayerStats stats = entries.get(i).getValue();
                UUID uuid = entries.get(i).getKey();
                // Looks the name up as an offline player, so players ranked while logged off still
                // show in the list.
                String name = sender.getServer().getOfflinePlayer(uuid).getName();
                sender.sendMessage("§b" + (i + 1) + ". " + name + ": §f" +
                        String.format("%.2f", stats.getRatio(ore, baseBlocks)) + "%");
            }
        } else {
            // Stats d'un joueur spécifique
            Player target = sender.getServer().getPlayer(firstArg);
            if (target == null) {
                sender.sendMessage("§cPlayer not found.");
                return true;
            }

            PlayerStats stats = listener.getStats(target.getUniqueId());
            sender.sendMessage("§6OreStats for " + target.getName() + " (" + oreName + "):");
            sender.sendMessage("§bMined " + oreName + ": §f" + stats.getMined(ore));
            sender.sendMessage("§bBase blocks mined: §f" + stats.getTotalBlocks(baseBlocks));
            sender.sendMessage("§bRatio: §f" +
                    String.format("%.2f", stats.getRatio(ore, baseBlocks)) + "%");
        }

        return true;
    }

    @Override
	    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
	        List<String> completions = new ArrayList<>();
	        // The argument count selects what is suggested. From the third argument on, the list
	        // stays empty.
	        if (args.length == 1) {
	            completions.add("top");
	            for (Player p : sender.getServer().getOnlinePlayers()) {
	                completions.add(p.getName());
	            }
	        } else if (args.length == 2) {
	            completions.addAll(ORE_MAP.keySet());
	        }
	        return completions;
    }
}
