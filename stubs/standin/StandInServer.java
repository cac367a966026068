// Stand-in for a Bukkit server: loads the plug-in named by plugin.yml, enables it, turns typed player actions into events, disables it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer extends Server {
	
	public static final String USAGE = "usage: place PLAYER MATERIAL X Y Z | break PLAYER MATERIAL X Y Z | stop";
	
	private final JavaPlugin plugin;
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	
	public StandInServer() throws ReflectiveOperationException {
		new File("plugins").mkdirs();
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description);
		plugin.onEnable();
	}
	
	// Fires the event that one typed line names and returns the player's name and total experience.
	public String run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length != 6 || !words[0].matches("place|break")) {
			return USAGE;
		}
		Block block;
		try {
			// The block comes from the typed line, not from world state, so a break may name any
			// type at any spot.
			block = new Block(world, Material.valueOf(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
		} catch (IllegalArgumentException e) {
			return USAGE;
		}
		Player player = players.get(words[1]);
		if (player == null) {
			// Experience isn't saved, so unlike on a real server it starts at 0 on each new
			// server.
			player = new Player(words[1]);
			players.put(words[1], player);
		}
		getPluginManager().callEvent(words[0].equals("place") ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player));
		return player.getName() + " " + player.getTotalExperience();
	}
	
	public void stop() {
		plugin.onDisable();
	}
	
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
			System.out.println(server.run(line));
		}
		server.stop();
	}
	
}
