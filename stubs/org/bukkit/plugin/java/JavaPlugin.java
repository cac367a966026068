// Stand-in for the Bukkit API: the base class of a plug-in, handed its server and description by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	
	private Server server;
	private PluginDescriptionFile description;
	private FileConfiguration config;
	
	public void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public Server getServer() {
		return server;
	}
	
	public PluginDescriptionFile getDescription() {
		return description;
	}
	
	public File getDataFolder() {
		return new File("plugins", description.getName());
	}
	
	public FileConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, no defaults from the jar's config.yml are attached, so a key absent
			// from the file reads as 0 or false.
			config = new FileConfiguration(new File(getDataFolder(), "config.yml"));
		}
		return config;
	}
	
	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (file.exists()) {
			return;
		}
		getDataFolder().mkdirs();
		try (InputStream stream = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(stream, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
}
