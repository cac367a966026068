package net.lanrelor.theexperiencedminer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ExpMining extends JavaPlugin implements Listener {
	
	private static final boolean DEBUG = false;
	
	private final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Counts are keyed by player name. These maps are static and are replaced wholesale by load().
	 */
	private static HashMap<String, HashMap<Material, Integer>> blocksBroken = new HashMap<String, HashMap<Material, Integer>>();
	private static HashMap<String, Material> playerPlacedBlocks = new HashMap<String, Material>();
	
	private static File pluginFolder = new File("plugins", "The Experienced Miner");
	private static File blocksBrokenData = new File(pluginFolder, "blocksBrokenData");
	private static File playerPlacedBlocksData = new File(pluginFolder, "playerPlacedBlocksData");
	private static File configFile = new File(pluginFolder, "config.yml");
	
	
	// Methods on Startup / Shutdown
	public void onEnable() {
		
		// Data must be loaded before events are registered, so that the first events already see
		// saved counts.
		firstRun();		// Initialize config files if necessary & read in data
		
		getServer().getPluginManager().registerEvents(this, this);
		logMessage("Enabled.");
		
	}
	
	public void onDisable() {
		
		// IOException from createNewFile or mkdir inside save() is discarded here, so the shutdown
		// message is still logged.
		try { save(); } 
		catch (IOException e) {}
		logMessage("Disabled.");
		
	}
	
	// Logging message methods
	
	public void logMessage(String message) {
		
		PluginDescriptionFile pdFile = this.getDescription();
		log.info(pdFile.getName() + ": " + message);
		
	}
	
	public void logWarning(String message) {
		
		PluginDescriptionFile pdFile = this.getDescription();
		log.warning(pdFile.getName() + ": " + message);
		
	}
	
	public void logSevere(String message) {
		
		PluginDescriptionFile pdFile = this.getDescription();
		log.severe(pdFile.getName() + ": " + message);
		
	}
	
	// Converting block coordinates into a reference key for convenient storing/retrieval of block location/type data
	private String coordinatesToKey (String world, int x, int y, int z) {
		
		// Joins the world and block coordinates into one map key. For example, world "world",
		// x=1, y=64, z=2 gives "world,1,64,2".
		return world + "," + x + "," + y + "," + z;
		
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockPlace(BlockPlaceEvent event) {
		
		if (event.getPlayer() != null) {

			Material thisBlock = event.getBlock().getType();
			String blockKey = coordinatesToKey(event.getBlock().getWorld().getName(), event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ());
			
			// A later placement at the same key overwrites the earlier material.
			playerPlacedBlocks.put(blockKey, thisBlock);
			
			/*
			/ This eventhandler catches any blocks which a user places in the game
			/ These blocks are stored in a HashMap indexed by a passed reference key
			/ (Retrieve this key using a Location (Block Coordinate) with coordinatesToKey())
			/
			/ If a block has a record in playerPlacedBlocks, then a player has placed it
			/
			*/
			
		}
		
	}
	
	@EventHandler (priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event) {
		
		Player player = event.getPlayer();
		
		if (player != null) {
			
			if (!blocksBroken.containsKey(player.getName())) {
				
				blocksBroken.put(player.getName(), new HashMap<Material, Integer>());
				
				// Initializes a new HashMap for the player if there isn't one already,
				// allowing us to track the data on blocks which the user breaks
				
			}
			
			Material thisBlock = event.getBlock().getType();
			String blockKey = coordinatesToKey(event.getBlock().getWorld().getName(), event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ());
			
			// If playerPlacedBlocks has an entry at the coordinates of this block, and the present block is another material,
			// we remove the entry. This prevents users from mining a block which has been previously placed, losing the entry,
			// and getting the EXP for that ID while mining it in another overworld location.
			if (playerPlacedBlocks.containsKey(blockKey) && playerPlacedBlocks.get(blockKey) != thisBlock) {
				playerPlacedBlocks.remove(blockKey);
			}
			
			// Check and see if this block was just placed by a player in the game;
			// If it was, we do hold off on assigning any EXP normally, because we do not want players to get
			// infinite experience for repeatedly placing and removing blocks.
			
			boolean antiCheat = false; // Set when Anti-Cheat is enabled and the block was placed by a player.
			
			// The config is read on every break. With Anti-Cheat off, placed blocks are still
			// recorded but never consulted here.
			if (getConfig().getBoolean("Anti-Cheat")) {
			
				// Anti-Cheat is on, so we check to see if the block is player-placed
			
				if (playerPlacedBlocks.containsKey(blockKey)) {
				
					// If we find a record, then this block is the result of player placement, so we hold off
					antiCheat = true;
				
				}
			
			} else
				antiCheat = false;
			
			if (!antiCheat) {
			
				// The block is not player-placed, so we can continue with the usual assignment of EXP.
				
				if (!blocksBroken.get(player.getName()).containsKey(thisBlock)) {
					
					// A zero entry is stored first so that the get() + 1 below never unboxes a
					// null.
					blocksBroken.get(player.getName()).put(thisBlock, 0);
					
					// This sets up the player with a record for this type of block.
				}
				
				// Both Exp_ and Num_ keys must exist for this material. Otherwise the break is not
				// counted at all.
				if (getConfig().contains("Exp_" + thisBlock.toString()) && getConfig().contains("Num_" + thisBlock.toString())) {
						
					// If the config file has entries for this type of block, we can continue.
					
					int currentBreakages = blocksBroken.get(player.getName()).get(thisBlock) + 1; 
					blocksBroken.get(player.getName()).put(thisBlock, currentBreakages);
					
					// This check comes before the modulo because a zero divisor would throw
					// ArithmeticException. With zero or a negative value, the count still rises,
					// but nothing is paid out.
					if (getConfig().getInt("Num_" + thisBlock.toString()) > 0) {
					
						// The running count is taken modulo Num_, so EXP is given on every Num_-th
						// break. With Num_=3, breaks 3, 6 and 9 pay out.
						if (blocksBroken.get(player.getName()).get(thisBlock) % getConfig().getInt("Num_" + thisBlock.toString()) == 0) {
							
							player.giveExp(getConfig().getInt("Exp_" + thisBlock.toString()));
						}
					
					} else {
						logWarning("Number of blocks in config must be more than 0.");
					}
					
				}
				
			}
		}
	}
	
	public void save () throws FileNotFoundException, IOException {
		
		// The folder has to exist before createNewFile, or that call throws.
		if (!pluginFolder.exists()) {									pluginFolder.mkdir();			}
		if (!blocksBrokenData.exists()) {								blocksBrokenData.createNewFile();			}
		
		// Each file is written in its own try block, so a failure on the first file still lets the
		// second one be saved.
		try {
			
			ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(blocksBrokenData));
			outputStream.writeObject(blocksBroken);
			outputStream.flush();
			outputStream.close();								}
		
		catch (IOException e) {										logWarning("Could not save file: " + blocksBrokenData);			}
		
		if (!playerPlacedBlocksData.exists()) {				playerPlacedBlocksData.createNewFile();			}
		try {
			
			ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(playerPlacedBlocksData));
			outputStream.writeObject(playerPlacedBlocks);
			outputStream.flush();
			outputStream.close();								}
		
		catch (IOException e) {										logWarning("Could not save file: " + playerPlacedBlocksData);	}
		
	}
	
	@SuppressWarnings("unchecked")
	public void load () throws IOException, ClassNotFoundException {
		
		try {

			ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(blocksBrokenData));
			Object result = inputStream.readObject();
			// On any failure the existing map is kept, which at startup is the empty one.
			inputStream.close();												blocksBroken = (HashMap<String, HashMap<Material, Integer>>) result;			}
		
		catch (Exception e) { 														logWarning("Could not load file: " + blocksBrokenData); e.printStackTrace();		}
		
		try { 
			
			ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(playerPlacedBlocksData));
			Object result = inputStream.readObject();
			inputStream.close();												playerPlacedBlocks = (HashMap<String, Material>) result;						}
		
		catch (Exception e) { 														logWarning("Could not load file: " + playerPlacedBlocksData); e.printStackTrace();	}
		
	}
	
	public void firstRun() {
		
		// Only write empty data files when none exist yet, so saved data is not overwritten before loading
		if (!blocksBrokenData.exists() && !playerPlacedBlocksData.exists()) {
			try { save(); } 
			catch (FileNotFoundException e) {				e.printStackTrace();		}
			catch (IOException e) {							e.printStackTrace();		}
		}
		
		// saveDefaultConfig is called only when the file is absent, so an edited config is never
		// replaced.
		if (!configFile.exists())	saveDefaultConfig();
		
		// Loading runs after the empty files are created, so on a first run it reads back empty
		// maps.
		try { 					load();					} 
		catch (IOException e) {			e.printStackTrace();		}
		catch (ClassNotFoundException e) {			e.printStackTrace();		}
		
	}

}
