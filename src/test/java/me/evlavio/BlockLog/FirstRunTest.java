/*
 * Starts the plug-in with a config whose only setting is Data.Port 1, capturing standard output
 * while the stub server enables it and a player runs /bCheck; the output must show the start-up
 * banner and an error line.
 */
package me.evlavio.BlockLog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FirstRunTest {
	@TempDir
	Path folder;

	@Test
	void enableWithoutDatabasePrintsBannerAndRegistersCheck() throws Exception {
		Path config = folder.resolve("plugins/BlockLog/config.yml");
		Files.createDirectories(config.getParent());
		Files.writeString(config, "Data:\n  Port: 1\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Server server = new Server(folder.toFile());
			server.start();
			server.run("carol 1 64 2 /bCheck");
		} finally {
			// Restored in finally so a failed start does not leave System.out writing into the
			// buffer.
			System.setOut(console);
		}
		assertTrue(out.toString().contains("* B L O C K L O G *"), out.toString());
		assertTrue(out.toString().contains(">>> Error"), out.toString());
	}
}
