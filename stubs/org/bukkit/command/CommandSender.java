// Stand-in of the Bukkit API's CommandSender: a player or the console. Only an operator has
// permissions; what it is sent is printed on the server's output, without colour codes.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	private final Server server;
	private final String name;
	private boolean op;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * The permission name is ignored here, unlike Bukkit, which checks it.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message.replaceAll("§.", ""));
	}
}
