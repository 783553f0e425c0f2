package com.melterix;

import static com.melterix.StandIn.BARREL;
import static com.melterix.StandIn.T2;
import static com.melterix.StandIn.T3;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerJobsTest {

    @TempDir
    File root;
    StandIn standIn;

    @BeforeEach
    void start() throws Exception { standIn = new StandIn(root); }

    /**
     * This is read anew after each craft, since a successful craft replaces the item in hand.
     */
    private ItemMeta handMeta() { return standIn.server.getPlayer().getItemInHand().getItemMeta(); }

    @Test
    void craftsTheThreeItemsAndNothingFromAWrongGrid() {
        assertTrue(standIn.run(T2).contains("Tier 2 Thermal Furnace"));
        assertEquals(2, handMeta().getPersistentDataContainer().get(MelteRix.TIER_KEY, PersistentDataType.INTEGER));
        standIn.run(T3);
        assertEquals(3, handMeta().getPersistentDataContainer().get(MelteRix.TIER_KEY, PersistentDataType.INTEGER));
        assertTrue(handMeta().toString().contains("The pinnacle of thermal engineering."));
        standIn.run(BARREL);
        assertTrue(handMeta().getPersistentDataContainer().has(MelteRix.NETHER_BARREL_KEY, PersistentDataType.BOOLEAN));

        ItemStack barrel = standIn.server.getPlayer().getItemInHand();
        // One empty corner spoils the tier 2 grid, so no recipe matches and the barrel stays in
        // hand as the same object.
        assertEquals("No recipe matches.\n", standIn.run("craft DIAMOND DIAMOND DIAMOND DIAMOND FURNACE DIAMOND DIAMOND DIAMOND -"));
        assertSame(barrel, standIn.server.getPlayer().getItemInHand());
    }

    @Test
    void placedTieredFurnacesCarryTheirTier() {
        standIn.run(T2, "place 0 64 0", T3, "place 1 64 0 EAST", "set 2 64 0 FURNACE");
        World world = standIn.server.getWorld();
        assertEquals(2, standIn.plugin.getTier(world.getBlockAt(0, 64, 0)));
        assertEquals(3, standIn.plugin.getTier(world.getBlockAt(1, 64, 0)));
        // A furnace set without a crafted item reports tier 1.
        assertEquals(1, standIn.plugin.getTier(world.getBlockAt(2, 64, 0)));
    }

    @Test
    void tgdebugAnswersWhatThePlayerLooksAt() {
        standIn.run(T3, "place 0 64 3", "set 1 64 3 STONE", "stand 0 64 0");
        assertTrue(standIn.run("look 0 64 3", "/tgdebug").contains("Furnace tier: §e3"));
        assertTrue(standIn.run("look 1 64 3", "/tgdebug").contains("Target is not a furnace."));
        assertTrue(standIn.run("look 0 64 9", "/tgdebug").contains("No block in range."));
        // From the console the command only answers with its usage.
        assertTrue(standIn.run("console tgdebug").startsWith("[Console] Usage: /tgdebug"));
    }

    @Test
    void tgreloadNeedsThePermissionAndRereadsTheConfig() throws Exception {
        // Alex starts without op, so the command is refused and its usage line is printed; op on
        // the next line lifts that.
        assertTrue(standIn.run("/tgreload").startsWith("[Alex] Usage: /tgreload"));
        assertTrue(standIn.run("op", "/tgreload").contains("Config reloaded. Grid boost: §aenabled"));
        Files.writeString(root.toPath().resolve("plugins/MelteRix/config.yml"), "grid-boost: false\n");
        assertTrue(standIn.run("console tgreload").contains("Config reloaded. Grid boost: §cdisabled"));
    }
}
