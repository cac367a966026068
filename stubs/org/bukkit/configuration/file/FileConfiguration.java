// Stand-in for the Bukkit API: the flat keys of one YAML file, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	
	private final Map<String, Object> values;
	
	public FileConfiguration(File file) {
		try (InputStream stream = new FileInputStream(file)) {
			Map<String, Object> loaded = new Yaml().load(stream);
			values = loaded == null ? new HashMap<String, Object>() : loaded;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public boolean contains(String path) {
		// Matches whole keys only; unlike Bukkit, a dotted path doesn't reach into nested
		// sections.
		return values.containsKey(path);
	}
	
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
	
	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
}
