package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a plug-in's plugin.yml: name, main class, commands and permissions.
 */
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) throws IOException {
		try (in) {
			yml = new Yaml().load(in);
		}
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	/** Each command with its keys, such as description and usage. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<>();
	}

	public Map<?, ?> getPermissions() {
		Object permissions = yml.get("permissions");
		return permissions instanceof Map ? (Map<?, ?>) permissions : new LinkedHashMap<>();
	}
}
