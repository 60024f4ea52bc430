/*
 * Prepares the MySQL storage at startup. It connects to the server without a database to create
 * the database if missing, then reconnects into that database. It creates the log table when
 * information_schema lists none of that name. The static settings are copied from Data once, when
 * the class is first initialized, so later changes to Data do not reach them. iConnect and Connect
 * share con and stmt, and each call replaces the previous values.
 */
package me.evlavio.BlockLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL {

	public static String username = Data.UserName;
	public static String password = Data.Password;
	public static String host = Data.Server;
	public static String port = Data.Port;
	public static String database = Data.Database;
	/**
	 * The table takes the database's name, which is also the table Main inserts into and Command
	 * reads.
	 */
	public static String tablename = Data.Database;
	public static Connection con;
	public static ResultSet rs;
	public static Statement stmt;

	// ******************************************************************
	// ******************************************************************
	// ** Set up the database if need be
	// ******************************************************************
	// ******************************************************************
	public static boolean SetUpMySql() {
		boolean tableok = true;
		int rowCount;
		/* Connect to MySQL */
		if (iConnect() == false) {
			return false;
		}
		// Reconnects with the database named in the URL; con and stmt now point at this second
		// connection.
		if (Connect() == false) {
			return false;
		}
		// ***************************************************************
		// Make Sure the table exists and if not create it
		// ***************************************************************
		try {
			ResultSet rs;
			// Counts matching rows; zero means the table is absent, and a query error is treated
			// the same way, leading to creation.
			rs = stmt
					.executeQuery("select * from information_schema.tables where table_name='"
							+ tablename + "';");
			rowCount = 0;
			while (rs.next()) {
				rowCount++;
			}
			if (rowCount < 1) {
				tableok = false;
			}
		} catch (SQLException e) {
			tableok = false;
		}
		// *****************************
		// **** Create The Table ****
		// *****************************
		if (tableok == false) {
			try {
				// Id_Pk auto-increments as the key; location is LONGTEXT and holds the full
				// Location.toString text that Main writes.
				String construct = "CREATE  TABLE `" + database + "`.`"
						+ tablename + "` (" + "`Id_Pk` INT NOT NULL AUTO_INCREMENT,"
						+ "`player` VARCHAR(150) NULL ," + "`timedate` VARCHAR(45) NULL ,"
						+ "`location` LONGTEXT NULL ," + "`world` VARCHAR(45) NULL ,"
						+ "`blocktype` VARCHAR(45) NULL ," + "PRIMARY KEY (`Id_Pk`) ,"
						+ "UNIQUE INDEX `Id_Pk_UNIQUE` (`Id_Pk` ASC) );";
				stmt.executeUpdate(construct);
				stmt.close();
				con.close();
				return true;
			} catch (SQLException e) {
				try {
					stmt.close();
					con.close();
					return false;
				} catch (SQLException e2) {
					return tableok;
				}
			}
		}
		try {
			stmt.close();
			con.close();
			return false;
		} catch (SQLException e1) {
			return tableok;
		}
	}

	public static boolean Connect() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			String url = "jdbc:mysql://" + host + ":" + port + "/" + database;
			con = DriverManager.getConnection(url, username, password);
			stmt = con.createStatement();
			return true;
		} catch (SQLException | ClassNotFoundException e) {
			return false;
		}
	}

	public static boolean iConnect() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			// No database in this URL, since the database may not exist yet and the statement
			// below creates it.
			String url = "jdbc:mysql://" + host + ":" + port;
			con = DriverManager.getConnection(url, username, password);
			stmt = con.createStatement();
			// Create the database if not there
			stmt.executeUpdate("CREATE DATABASE IF NOT EXISTS " + database
					+ ";");
		} catch (SQLException | ClassNotFoundException e) {
			// Any connection or driver failure lands here, as on a first run with the default
			// credentials, and prints setup instructions.
			System.out.println("* B L O C K L O G *");
			System.out.println("************************************************");
			System.out.println("************************************************");
			System.out.println("**** Thanks for using BlockLog!             ****");
			System.out.println("**** Config set up SUCCESS                  ****");
			System.out.println("**** Please stop your server and edit the   ****");
			System.out.println("**** BlockLog config.yml file so it can     ****");
			System.out.println("**** connect to your database               ****");
			System.out.println("**** Updateing the username and password is ****");
			System.out.println("**** usually all that is needed.            ****");
			System.out.println("**** Thanks for using BlockLog!             ****");
			System.out.println("************************************************");
			System.out.println("************************************************");
			System.out.println(e);
			return false;
		}
		return true;
	}

}
