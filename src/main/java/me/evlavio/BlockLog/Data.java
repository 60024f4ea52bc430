/*
 * Holds plugin-wide static state: the chat title, the database settings Main reads from config.yml
 * at enable time, and the config file and its loaded contents.
 */
package me.evlavio.BlockLog;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Data {
	
	public static String title = ChatColor.GOLD + "[" + ChatColor.WHITE + "RPGBlockLog" + ChatColor.GOLD + "] ";
	public static boolean debug = false;
	public static Boolean MySql = false;
	public static String Server = "";
	public static String UserName = "";
	public static String Password = "";
	public static String Database = "";
	public static String Port = "";
	public static File configFile;
	/**
	 * Last connection and statement opened by a command or block handler; onDisable closes them if
	 * set.
	 */
	public static Connection con;
	public static ResultSet rs;
	public static Statement stmt;
	public static FileConfiguration config;
}
