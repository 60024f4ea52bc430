// Stand-in for the Bukkit API's Block: a block of a type at a location.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final Location location;
	private final String type;

	public Block(Location location, String type) {
		this.location = location;
		this.type = type;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public String getType() {
		return type;
	}
}
