/*
 * Handles the bCheck command for players who hold the BlockLog.bCheck permission. It rounds the
 * player's position down to block coordinates, fetches every logged row whose location string
 * matches, and sends each row as a chat line. Each call opens and closes its own connection
 * through Data.con and Data.stmt, using Main.url and the credentials in Data.
 */
package me.evlavio.BlockLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor {
	
	private Main plugin;
	public static Connection con;
	public static ResultSet rs;
	public static Statement stmt;
	public Command(Main main) {
		this.plugin = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			Location loc = player.getLocation();
			int x = loc.getBlockX();
			int y = loc.getBlockY();
			int z = loc.getBlockZ();
			World w = loc.getWorld();	
			// Rebuilt with zero yaw and pitch so that its toString matches what Main stores for a
			// block; standing at x 10.7, z -3.2 gives block x 10, z -4.
			Location ploc = new Location(w,x,y,z);
			String SQL = "SELECT * FROM "+ Data.Database+" where location = ?;";
			if (label.equalsIgnoreCase("bCheck") && player.hasPermission("BlockLog.bCheck"))
			{
				try {
					Data.con = DriverManager.getConnection(Main.url, Data.UserName, Data.Password);
					PreparedStatement query = Data.con.prepareStatement(SQL);
					query.setString(1, ploc.toString());
					Data.stmt = query;
		            rs = query.executeQuery();
		            if (rs.next() == false){
		            	player.sendMessage("No data for this block location.");
		            	Data.stmt.close();
		            	Data.con.close();
		            	return true;
		            }
		            else{
		              // A do-while is used because the first rs.next() has already moved onto row
		              // one; each line shows player, block type, then time.
		              do {
		            	String Message = "";
		            	Message += rs.getString("player");
		  				Message += " ";
		  				Message += rs.getString("blocktype");
		  				Message +=" ";
		  				Message += rs.getString("timedate");		  				
		  				player.sendMessage(Message);
		              } while (rs.next()); 

		            }
		            Data.stmt.close();
					Data.con.close();
				} catch (Exception e) {
					System.out.println(">>> Error : " + e.toString());
					e.printStackTrace(); 
				}
			}
		}
		return true;
		
		
	}

}
