/*
 * Drives the mining plug-in through StandInServer's typed place and break commands, each of which
 * returns the player's name and total experience, and checks those totals, the plug-in's data
 * files and the warnings it logs to the Minecraft logger. Each test starts from an emptied folder
 * and log, and stopping a server then constructing another acts as a restart that reads any
 * config.yml written in between.
 */
package net.lanrelor.theexperiencedminer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

// Each test goes through the stand-in server as a user's session does. ExpMining's maps are static,
// so every test has its own players and coordinates.
public class ExpMiningTest {
	
	/**
	 * Has to match the name in plugin.yml, because the plug-in's data folder is plugins/<name>
	 * under the working directory.
	 */
	private static final File DATA = new File("plugins", "The Experienced Miner");
	private static final Logger MINECRAFT = Logger.getLogger("Minecraft");
	private static final List<String> logged = new ArrayList<String>();
	
	static {
		// Registered once, when the class loads; adding it in each test would record every message
		// again for each test run so far.
		MINECRAFT.addHandler(new Handler() {
			public void publish(LogRecord record) { logged.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
	}
	
	@Before
	public void emptyServerFolder() {
		File[] files = DATA.listFiles();
		for (int i = 0; files != null && i < files.length; i++) files[i].delete();
		logged.clear();
	}
	
	/**
	 * The default config.yml is copied only when no file is there, so a file written here is what
	 * the next server reads.
	 */
	private static void writeConfig(String config) throws Exception {
		DATA.mkdirs();
		Files.write(new File(DATA, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
	}
	
	@Test
	public void enablingCreatesDataFilesAndDefaultConfig() throws Exception {
		StandInServer server = new StandInServer();
		assertTrue(new File(DATA, "blocksBrokenData").isFile());
		assertTrue(new File(DATA, "playerPlacedBlocksData").isFile());
		byte[] defaults = Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI()));
		assertArrayEquals(defaults, Files.readAllBytes(new File(DATA, "config.yml").toPath()));
		server.stop();
	}
	
	@Test
	public void miningPaysOnEveryNumthBreakPerPlayer() throws Exception {
		StandInServer server = new StandInServer();
		// Nine breaks at fresh heights pay 0 and the tenth pays 1, and bob's break between them
		// doesn't add to ann's count.
		for (int y = 1; y <= 9; y++) assertEquals("ann 0", server.run("break ann STONE 100 " + y + " 0"));
		assertEquals("bob 0", server.run("break bob STONE 101 1 0"));
		assertEquals("ann 1", server.run("break ann STONE 100 10 0"));
		assertEquals("ann 1", server.run("break ann DIRT 100 11 0"));
		server.stop();
	}
	
	@Test
	public void antiCheatWithholdsPayForPlacedBlocks() throws Exception {
		StandInServer server = new StandInServer();
		server.run("place cat COAL_ORE 200 5 0");
		assertEquals("cat 0", server.run("break cat COAL_ORE 200 5 0"));
		// Breaking the placed spot again, now as IRON_ORE, pays 2, so the earlier place no longer
		// withholds this break.
		assertEquals("cat 2", server.run("break cat IRON_ORE 200 5 0"));
		server.run("place cat COAL_ORE 200 5 16");
		// A place at another spot leaves this break paid, taking the total from 2 to 3.
		assertEquals("cat 3", server.run("break cat COAL_ORE 201 5 0"));
		server.stop();
		writeConfig("Anti-Cheat: false\nExp_COAL_ORE: 1\nNum_COAL_ORE: 1\n");
		server = new StandInServer();
		server.run("place cat COAL_ORE 201 5 0");
		assertEquals("cat 1", server.run("break cat COAL_ORE 201 5 0"));
		server.stop();
	}
	
	@Test
	public void numOfZeroPaysNothingAndWarns() throws Exception {
		writeConfig("Anti-Cheat: true\nExp_DIRT: 5\nNum_DIRT: 0\n");
		StandInServer server = new StandInServer();
		assertEquals("dan 0", server.run("break dan DIRT 300 1 0"));
		assertTrue(logged.contains("The Experienced Miner: Number of blocks in config must be more than 0."));
		server.stop();
	}
	
	@Test
	public void countsAndEditedConfigSurviveRestart() throws Exception {
		StandInServer server = new StandInServer();
		for (int y = 1; y <= 9; y++) server.run("break eve STONE 400 " + y + " 0");
		server.stop();
		// The tenth break pays the new Exp_STONE of 7 only if the nine breaks counted before the
		// restart were saved and this edited config was read.
		writeConfig("Anti-Cheat: true\nExp_STONE: 7\nNum_STONE: 10\n");
		server = new StandInServer();
		assertEquals("eve 7", server.run("break eve STONE 400 10 0"));
		server.stop();
		for (String message : logged) assertFalse(message, message.contains("Could not load file"));
	}
	
}
