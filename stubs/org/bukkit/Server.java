// Stand-in for a Minecraft server with the Bukkit API: it loads the plug-in that plugin.yml names, hands it what players do, one line of standard input each, and stops it when the input ends.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new TreeMap<String, Command>(String.CASE_INSENSITIVE_ORDER);
	private final File folder;
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@SuppressWarnings("unchecked")
	public void start() throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new Command(plugin));
		}
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), commands);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public void dispatch(CommandSender sender, String label, String[] args) {
		Command command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, label, args);
		}
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		Location location = new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
				Double.parseDouble(words[3]));
		// Every player made here is an op and so passes every permission check, whereas players on
		// a Bukkit server are not ops unless made so.
		Player player = new Player(words[0], location, true);
		if (words[4].startsWith("/")) {
			dispatch(player, words[4].substring(1), Arrays.copyOfRange(words, 5, words.length));
		} else if (words[4].equals("place")) {
			// The event is handed on with no way to cancel it, unlike Bukkit's place and break
			// events, which listeners can cancel.
			pluginManager.callEvent(new BlockPlaceEvent(new Block(location, words[5]), player));
		} else if (words[4].equals("break")) {
			pluginManager.callEvent(new BlockBreakEvent(new Block(location, words[5]), player));
		} else {
			throw new IllegalArgumentException(words[4]);
		}
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		Server server = new Server(new File("."));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("Usage: NAME X Y Z place TYPE | NAME X Y Z break TYPE | NAME X Y Z /COMMAND [ARGS]");
			}
		}
		server.stop();
	}
}
