// Stand-in for the Bukkit API, which no registry here serves: only the members this plugin calls.
// SnakeYAML reads and writes the files; every key is read as a string (an upgrade level 1: gives "1").
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if(file.exists()) {
			// SnakeYAML reports malformed YAML as an unchecked YAMLException, which escapes here.
			// Bukkit's loadConfiguration logs an invalid file and returns a configuration instead.
			try(Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				config.map = strings(new Yaml().load(reader));
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		config.map = strings(new Yaml().load(reader));
		return config;
	}

	private static Map<String, Object> strings(Object loaded) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if(loaded instanceof Map) {
			for(Map.Entry<?, ?> entry : ((Map<?, ?>) loaded).entrySet()) {
				Object value = entry.getValue();
				map.put(String.valueOf(entry.getKey()), value instanceof Map ? strings(value) : value);
			}
		}
		return map;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(map).getBytes(StandardCharsets.UTF_8));
	}
}
