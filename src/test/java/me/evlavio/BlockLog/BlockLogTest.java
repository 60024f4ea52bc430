package me.evlavio.BlockLog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockLogTest {
	private static final String URL = "jdbc:mysql://127.0.0.1:3306/";

	@TempDir
	Path folder;
	private Path config;
	private Server server;

	/**
	 * Runs once, not before each test, so rows logged by one test are still there in the next; the
	 * tests keep apart by using different x coordinates.
	 */
	@BeforeAll
	static void dropDatabase() throws SQLException {
		try (Connection con = DriverManager.getConnection(URL, "root", "")) {
			con.createStatement().executeUpdate("DROP DATABASE IF EXISTS BlockLogTest");
		}
	}

	@BeforeEach
	void enable() throws Exception {
		config = folder.resolve("plugins/BlockLog/config.yml");
		Files.createDirectories(config.getParent());
		// The file has no MySql key, which enableFillsConfigAndMakesTable expects enabling to add.
		Files.writeString(config, "Data:\n  Server: 127.0.0.1\n  UserName: root\n  Password: ''\n"
				+ "  Database: BlockLogTest\n  Port: 3306\n");
		server = new Server(folder.toFile());
		server.start();
	}

	@Test
	void enableFillsConfigAndMakesTable() throws Exception {
		YamlConfiguration yaml = new YamlConfiguration();
		yaml.load(config.toFile());
		// The YAML is read back from disk, so this passes only if enabling wrote the filled-in
		// config to the file.
		for (String key : new String[] { "MySql", "Server", "UserName", "Password", "Database", "Port" }) {
			assertTrue(yaml.contains("Data." + key), key);
		}
		assertEquals(List.of("BlockLogTest"), rows("SELECT table_name FROM information_schema.tables"
				+ " WHERE table_schema = 'BlockLogTest'"));
	}

	@Test
	void placeAndBreakAreLogged() throws Exception {
		server.run("alice 1 64 2 place STONE");
		server.run("bob 1 64 2 break DIRT");
		// For block (1, 64, 2) this gives " Location{world=world,x=1.0,y=64.0,z=2.0} world 1",
		// where the trailing 1 is the REGEXP test on timedate.
		String at = " " + new Location(new World("world"), 1, 64, 2) + " world 1";
		// Only rows at x=1.0 count, oldest first by Id_Pk.
		assertEquals(List.of("alice §f[§6P§f] STONE" + at, "bob §f[§cD§f] DIRT" + at),
				rows("SELECT player, blocktype, location, world,"
						+ " timedate REGEXP '^[0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}$'"
						+ " FROM BlockLogTest.BlockLogTest WHERE location LIKE '%x=1.0,%' ORDER BY Id_Pk"));
	}

	@Test
	void checkListsRowsOfTheBlockOrNoData() {
		server.run("alice 2 64 2 place STONE");
		server.run("bob 2 64 2 break STONE");
		// Standing at x 2.5 puts the player in block 2, where both rows were logged.
		List<String> sent = check(2.5, true);
		assertEquals(2, sent.size());
		assertTrue(sent.get(0).startsWith("alice §f[§6P§f] STONE "), sent.get(0));
		assertTrue(sent.get(1).startsWith("bob §f[§cD§f] STONE "), sent.get(1));
		assertEquals(List.of("No data for this block location."), check(9, true));
	}

	@Test
	void checkSendsNothingToConsoleOrPlayerWithoutPermission() {
		List<String> sent = new ArrayList<String>();
		// A method reference is a sender but not a Player, as a console is.
		server.dispatch(sent::add, "bCheck", new String[0]);
		assertEquals(List.of(), sent);
		assertEquals(List.of(), check(9, false));
	}

	@Test
	void disableSavesConfig() throws Exception {
		Files.delete(config);
		server.stop();
		assertTrue(Files.exists(config));
	}

	private List<String> check(double x, boolean op) {
		List<String> sent = new ArrayList<String>();
		server.dispatch(new Player("carol", new Location(new World("world"), x, 64, 2), op) {
			@Override
			public void sendMessage(String message) {
				sent.add(message);
			}
		}, "bCheck", new String[0]);
		return sent;
	}

	/**
	 * Each row becomes its column values joined by spaces; an SQL NULL shows as "null".
	 */
	private static List<String> rows(String sql) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection(URL, "root", "");
				ResultSet rs = con.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				List<String> row = new ArrayList<String>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getString(i));
				}
				rows.add(String.join(" ", row));
			}
		}
		return rows;
	}
}
