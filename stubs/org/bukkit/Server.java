// Stand-in of the Minecraft server that runs Bukkit plug-ins. It loads the plug-in that plugin.yml
// names, then runs one console line at a time until "stop" or the end of input:
//   join NAME | op NAME | place NAME MATERIAL X Y Z | break NAME MATERIAL X Y Z
//   NAME /COMMAND ARGS... | tab NAME /COMMAND ARGS...   (NAME may be "console")
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender(this, "console");

	/** The plug-in's data folder is plugins/NAME under folder. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		console.setOp(true);
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader input) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		Map<String, PluginCommand> commands = new HashMap<>();
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name), commands);
		plugin.onEnable();
		for (String line; (line = input.readLine()) != null && !line.equals("stop");) {
			try {
				run(plugin, line.split(" ", -1));
			} catch (Exception e) {
				print("Error: " + e);
			}
		}
		plugin.onDisable();
	}

	private void run(JavaPlugin plugin, String[] words) throws Exception {
		switch (words[0]) {
			case "join" -> players.put(words[1].toLowerCase(), new Player(this, words[1]));
			case "op" -> getPlayer(words[1]).setOp(true);
			case "place", "break" -> {
				Block block = new Block(Material.valueOf(words[2].toUpperCase()), new Location(
						Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5])));
				Player player = getPlayer(words[1]);
				pluginManager.callEvent(words[0].equals("place") ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player));
			}
			default -> {
				boolean tab = words[0].equals("tab");
				int at = tab ? 1 : 0;
				CommandSender sender = words[at].equals("console") ? console : getPlayer(words[at]);
				String label = words[at + 1].replaceFirst("^/", "");
				PluginCommand command = plugin.getCommand(label);
				String[] args = Arrays.copyOfRange(words, at + 2, words.length);
				if (sender == null || command == null) {
					print("Unknown line: " + String.join(" ", words));
				} else if (tab) {
					print(String.join(", ", command.tabComplete(sender, label, args)));
				} else {
					command.execute(sender, label, args);
				}
			}
		}
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** An online player, whatever the case of the name; else null. */
	public Player getPlayer(String name) {
		// Only exact names match here, unlike Bukkit, whose getPlayer also accepts a name prefix.
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * The name is found only for players who joined in this run, unlike Bukkit, which also knows
	 * players from earlier sessions.
	 */
	public OfflinePlayer getOfflinePlayer(UUID id) {
		return () -> players.values().stream().filter(player -> player.getUniqueId().equals(id))
				.map(Player::getName).findFirst().orElse(null);
	}
}
