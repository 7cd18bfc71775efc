package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for a plug-in's command from its plugin.yml. Its executor is the plug-in until one is
 * set; false from the executor sends the usage.
 */
public class PluginCommand extends Command {
	private final Plugin owner;
	private final String description;
	private final String usage;
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, Plugin owner, String description, String usage) {
		super(name);
		this.owner = owner;
		this.description = description;
		this.usage = usage;
		this.executor = (CommandExecutor) owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public String getDescription() {
		return description;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public TabCompleter getTabCompleter() {
		return completer;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args) && !usage.isEmpty()) {
			for (String line : usage.replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return true;
	}
}
