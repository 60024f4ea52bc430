// Stand-in for MCStats' Metrics, the stats client: it sends nothing.
package me.evlavio.BlockLog;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
