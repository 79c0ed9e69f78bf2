package com.melrafen.pvpbattle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * The stand-in server with the plugin, in a new folder, driven by console lines as a user drives it.
 * With mysql, the `players` table of the MariaDB that .ci/run starts is dropped first.
 */
class Consola {
	static final String URL = "jdbc:mysql://localhost:3306/pvpbattle";
	final File datos;
	final Server server;
	private final ByteArrayOutputStream salida = new ByteArrayOutputStream();

	Consola(File carpeta, boolean uuid, boolean mysql) throws Exception {
		datos = new File(carpeta, "plugins/PvPBattle");
		datos.mkdirs();
		Files.write(new File(datos, "config.yml").toPath(), ("uuid: " + uuid + "\nmysql:\n  use: " + mysql + "\n").getBytes(StandardCharsets.UTF_8));
		if(mysql) {
			try(Connection conn = DriverManager.getConnection(URL, "pvpbattle", "pvpbattle")) {
				conn.createStatement().executeUpdate("DROP TABLE IF EXISTS players");
			}
		}
		server = new Server(carpeta, new PrintStream(salida, true, "UTF-8"));
	}

	/** What the lines printed. */
	String run(String... lineas) {
		salida.reset();
		for(String linea : lineas) {
			server.line(linea);
		}
		return new String(salida.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Runs the lines and checks that each expected line was printed. */
	String expect(String lineas, String... esperadas) {
		String out = run(lineas.split("\n"));
		for(String esperada : esperadas) {
			assertTrue(out.contains(esperada + "\n"), "\"" + esperada + "\" missing from:\n" + out);
		}
		return out;
	}

	/** Alex (an operator) and Steve log in, and Alex sets up each arena with all three spawns. */
	void arenas(String... nombres) {
		run("join Alex", "op Alex", "join Steve");
		for(String nombre : nombres) {
			run("Alex /pb admin create " + nombre, "tp Alex 10 64 10", "Alex /pb admin edit " + nombre + " setspawn join",
					"tp Alex 20 64 20", "Alex /pb admin edit " + nombre + " setspawn death", "tp Alex 0 64 0",
					"Alex /pb admin edit " + nombre + " setspawn leave");
		}
	}

	/** The key a player's record is stored under: the UUID, or the name with uuid false. */
	static String key(boolean uuid, String nombre) {
		return uuid ? Player.offlineUUID(nombre).toString() : nombre;
	}

	Main main() {
		return (Main) server.getPluginManager().getPlugin("PvPBattle");
	}

	Player player(String nombre) {
		return (Player) Bukkit.getOfflinePlayer(nombre);
	}

	FileConfiguration yml(String nombre) {
		return YamlConfiguration.loadConfiguration(new File(datos, nombre));
	}

	/** Each row of `players` as "player kills deaths [kits] [upgrades]". */
	static List<String> filas() throws SQLException {
		List<String> filas = new ArrayList<String>();
		try(Connection conn = DriverManager.getConnection(URL, "pvpbattle", "pvpbattle")) {
			ResultSet result = conn.createStatement().executeQuery("SELECT * FROM players ORDER BY ID");
			while(result.next()) {
				filas.add(result.getString("player") + " " + result.getInt("kills") + " " + result.getInt("deaths")
						+ " [" + result.getString("kits") + "] [" + result.getString("upgrades") + "]");
			}
		}
		return filas;
	}
}
