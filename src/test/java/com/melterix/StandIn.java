package com.melterix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.block.Furnace;

/**
 * The stand-in server with the plug-in loaded from plugin.yml on the test class path, driven by
 * console lines as its main does.
 */
class StandIn {

    static final String T2 = "craft DIAMOND DIAMOND DIAMOND DIAMOND FURNACE DIAMOND DIAMOND DIAMOND DIAMOND";
    static final String T3 = "craft NETHERITE_INGOT NETHERITE_INGOT NETHERITE_INGOT NETHERITE_INGOT FURNACE"
            + " NETHERITE_INGOT NETHERITE_INGOT NETHERITE_INGOT NETHERITE_INGOT";
    static final String BARREL = "craft NETHERITE_BLOCK NETHERITE_BLOCK NETHERITE_BLOCK NETHERITE_BLOCK NETHER_STAR"
            + " NETHERITE_BLOCK NETHERITE_BLOCK NETHERITE_BLOCK NETHERITE_BLOCK";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final Server server = new Server(new PrintStream(output, true, StandardCharsets.UTF_8));
    final MelteRix plugin;

    StandIn(File root) throws Exception {
        plugin = (MelteRix) server.load(getClass().getClassLoader(), root);
    }

    /** Runs the console lines and returns what they printed. */
    String run(String... lines) {
        output.reset();
        for (String line : lines) server.console(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    Furnace furnace(int x, int y, int z) { return (Furnace) server.getWorld().getBlockAt(x, y, z).getState(); }
}
