package com.melrafen.pvpbattle;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One yml file in the data folder. A file that the jar also holds (lang.yml, kits.yml) is copied
 * from the jar on the first start; the others start empty.
 */
public class CustomConfig {
	protected Main main;
	private File file;
	private FileConfiguration customConfig;

	public CustomConfig(Main main, String nombre) {
		this.main = main;
		this.file = new File(main.getDataFolder(), nombre);
	}

	public void reloadCustomConfig() {
		if(!file.exists() && main.getResource(file.getName()) != null) {
			main.saveResource(file.getName(), false);
		}
		customConfig = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getCustomConfig() {
		if(customConfig == null) {
			reloadCustomConfig();
		}
		return customConfig;
	}

	public void saveCustomConfig() {
		try {
			getCustomConfig().save(file);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Error saving " + file.getName());
		}
	}
}
