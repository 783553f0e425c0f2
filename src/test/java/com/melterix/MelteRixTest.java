package com.melterix;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MelteRixTest {

    @Test
    void enablesFromPluginYmlAndAgainAfterADisable(@TempDir File root) throws Exception {
        StandIn standIn = new StandIn(root);
        assertTrue(new File(root, "plugins/MelteRix/config.yml").isFile());
        // A real server refuses a second recipe under a key, so enabling again needs the removal
        standIn.server.disable();
        standIn.server.enable();
        for (String key : List.of("t2_furnace", "t3_furnace", "nether_barrel")) {
            // The namespace is the plug-in name in lower case.
            assertNotNull(Bukkit.getRecipe(new NamespacedKey("melterix", key)), key);
        }
    }
}
