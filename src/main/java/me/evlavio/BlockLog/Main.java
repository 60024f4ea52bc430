/*
 * Plugin entry point that records every block broken or placed as a row in a MySQL table and
 * registers the bCheck command. onEnable must run its steps in order: prepConfig fills
 * Data.config, the settings are copied into Data, the JDBC URL is built, and only then does
 * SQL.SetUpMySql run, since SQL copies the Data fields when it is first used. Each block event
 * opens a fresh connection, inserts one row and closes it. The connection is kept in Data so
 * onDisable can close whatever is still set.
 */
package me.evlavio.BlockLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener, CommandExecutor {

	private Command myExecutor;
	private Main plugin;

	public static String url = "";

	public void onEnable() {

		System.out.print("[BlockLog] Plugin Loading");
		prepConfig();
		Data.MySql = Data.config.getBoolean("Data.MySql");
		Data.Server = Data.config.getString("Data.Server");
		Data.UserName = Data.config.getString("Data.UserName");
		Data.Password = Data.config.getString("Data.Password");
		Data.Database = Data.config.getString("Data.Database");
		Data.Port = Data.config.getString("Data.Port");
		url = "jdbc:mysql://" + Data.Server + ":" + Data.Port + "/"
				+ Data.Database;
		SQL.SetUpMySql();
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			Metrics metrics = new Metrics(this);
			metrics.start();

		} catch (IOException e) {

		}
		getServer().getPluginManager().registerEvents(this, this);
		setcommands();
		System.out.print("[BlockLog] Plugin Loaded Successfully");

	}

	public void onDisable() {
		System.out.println("[My Plugin] Plugin UnLoading...");
		// Writes the config back before the settings are cleared, so defaults added at load stay
		// on disk.
		saveYaml(Data.configFile, Data.config);
		Data.MySql = null;
		Data.Server = null;
		Data.UserName = null;
		Data.Password = null;
		Data.Database = null;
		Data.Port = null;
		try {
			if (Data.stmt != null) {
				Data.stmt.close();
			}
			if (Data.con != null) {
				Data.con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("[My Plugin] Plugin UnLoaded...");
	}

	@EventHandler
	public void onBlockbreak(BlockBreakEvent event) {
		final Player player = event.getPlayer();
		final Block block = event.getBlock();
		player.getName();
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		Date date = new Date();
		int x = block.getLocation().getBlockX();
		int y = block.getLocation().getBlockY();
		int z = block.getLocation().getBlockZ();
		World w = block.getWorld();
		// Rebuilding from block coordinates gives zero yaw and pitch, so the stored toString
		// matches the string Command builds for a player whose position falls in the same block.
		Location loc = new Location(w, x, y, z);
		// Tag appended to the display name to mark a break; placements use a P tag, both written
		// in Minecraft color codes.
		String pevent = "§f[§cD§f]";
		// The table is named after the database, matching the table SQL creates; values go in as
		// parameters in column order.
		final String SQL = "Insert into " + Data.Database + " (player,timedate,location,world,blocktype) "
				+ "VALUES(?,?,?,?,?);";

		try {
			Data.con = DriverManager.getConnection(url, Data.UserName, Data.Password);
			PreparedStatement insert = Data.con.prepareStatement(SQL);
			Data.stmt = insert;
			insert.setString(1, player.getDisplayName() + " " + pevent);
			// Time goes in as formatted text, since the timedate column is a VARCHAR.
			insert.setString(2, dateFormat.format(date));
			insert.setString(3, loc.toString());
			insert.setString(4, player.getWorld().toString());
			insert.setString(5, block.getType().toString());
			insert.executeUpdate();
			Data.stmt.close();
			Data.con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		final Player player = event.getPlayer();
		final Block block = event.getBlock();
		player.getName();
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		int x = block.getLocation().getBlockX();
		int y = block.getLocation().getBlockY();
		int z = block.getLocation().getBlockZ();
		World w = block.getWorld();
		Location loc = new Location(w, x, y, z);
		// Same insert as onBlockbreak, differing only in this tag.
		String pevent = "§f[§6P§f]";
		final String SQL = "Insert into " + Data.Database + " (player,timedate,location,world,blocktype) "
				+ "VALUES(?,?,?,?,?);";
		try {
			Data.con = DriverManager.getConnection(url, Data.UserName, Data.Password);
			PreparedStatement insert = Data.con.prepareStatement(SQL);
			Data.stmt = insert;
			insert.setString(1, player.getDisplayName() + " " + pevent);
			insert.setString(2, dateFormat.format(date));
			insert.setString(3, loc.toString());
			insert.setString(4, player.getWorld().toString());
			insert.setString(5, block.getType().toString());
			insert.executeUpdate();
			Data.stmt.close();
			Data.con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void setcommands() {
		myExecutor = new Command(this);
		// Command handles only the bCheck label, so it is registered for that name alone.
		getCommand("bCheck").setExecutor(myExecutor);
	}

	/**
	 * Copies the bundled config.yml into the data folder on first run, loads it, adds any missing
	 * Data keys with defaults, and saves, so the reads in onEnable find every key.
	 */
	public void prepConfig() {

		/* Load up the configuration file */

		Data.configFile = new File(getDataFolder(), "config.yml");
			

		try {

			firstRun(Data.configFile, "config.yml");

		} catch (Exception e) {

			e.printStackTrace();

		}

		Data.config = new YamlConfiguration();

		loadYaml(Data.configFile, Data.config);


		Map<String, Object> configParams = new HashMap<String, Object>();


			configParams.put("Data.MySql", "true");
			configParams.put("Data.Server", "127.0.0.1");
			configParams.put("Data.UserName", "root");
			configParams.put("Data.Password", "password");
			configParams.put("Data.Database", "BlockLog");
			configParams.put("Data.Port", "3306");

		setDefaultValues(Data.config, configParams);

		saveYaml(Data.configFile, Data.config);

	}

	/* START METHODS THAT COPIES THE STREAMS AND USES THEM TO LOAD OR SAVE CONFIG */

	private void firstRun(File file, String filename) throws Exception {
		// Copies only when the file is absent, so edited settings survive restarts; mkdirs creates
		// the plugin data folder first.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			copy(getResource(filename), file);
		}

	}

	private void copy(InputStream i, File f) {
		try {
			OutputStream out = new FileOutputStream(f);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the len
			// bytes actually read into the 1024-byte buffer.
			while ((len = i.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			i.close();
		} catch (Exception e) {
		}
	}

	public void saveYaml(File file, FileConfiguration config) {

		try {

			config.save(file);

		} catch (IOException ex) {

			ex.printStackTrace();

		}

	}

	public void loadYaml(File file, FileConfiguration config) {

		try {

			config.load(file);

		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}

	/*
	 * 
	 * This method will check to see if a default value exists in the config
	 * file, if it does not exists it adds it.
	 */

	public void setDefaultValues(FileConfiguration config,
			Map<String, Object> configParams) {

		if (config == null) {

			return;

		}

		for (Map.Entry<String, Object> e : configParams.entrySet()) {
			// Existing keys are left untouched, so user values win; with an empty file all six
			// defaults are set, e.g. Data.Port becomes 3306.
			if (!config.contains(e.getKey())) {
				config.set(e.getKey(), e.getValue());
			}

		}

	}

}
