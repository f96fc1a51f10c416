/*
 * Entry point of the plugin. onEnable sets the static instance before it creates the listener,
 * because the listener's file field calls getInstance. It loads saved stats before registering the
 * events and wires one RatioCommand as both the executor and the tab completer. onDisable writes
 * the stats back.
 */
package caltavik.fr.oreStats;

import org.bukkit.plugin.java.JavaPlugin;

public final class OreStats extends JavaPlugin {
	private static OreStats instance;
	private BlockBreakListener blockListener;

	@Override
	public void onEnable() {
		instance = this;
		getLogger().info("OreStats is starting...");

		blockListener = new BlockBreakListener();
		blockListener.loadStats();
		getServer().getPluginManager().registerEvents(blockListener, this);

		RatioCommand ratioCommand = new RatioCommand(blockListener);
		if (getCommand("Orestats") != null) {
			getCommand("Orestats").setExecutor(ratioCommand);
			getCommand("Orestats").setTabCompleter(ratioCommand);
		} else {
			getLogger().severe("Command Orestats not found! Check plugin.yml");
		}
	}

	@Override
	public void onDisable() {
		blockListener.saveStats();
		getLogger().info("OreStats has stopped.");
	}

	public static OreStats getInstance() {
		return instance;
	}
}
