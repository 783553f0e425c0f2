package com.melterix;

import static com.melterix.StandIn.BARREL;
import static com.melterix.StandIn.T2;
import static com.melterix.StandIn.T3;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.block.Furnace;
import org.bukkit.block.data.Lightable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FurnaceJobsTest {

    /**
     * Each test gets its own temporary folder for the server's plugins directory, so a config
     * written in one test never reaches another.
     */
    @TempDir
    File root;
    StandIn standIn;

    @BeforeEach
    void start() throws Exception { standIn = new StandIn(root); }

    /**
     * The part is a regular expression, hence the escaped brackets at the call sites; limit -1
     * keeps a trailing empty piece, so "a DUST b DUST" gives three pieces and a count of 2.
     */
    private static int count(String output, String part) { return output.split(part, -1).length - 1; }

    private static boolean lit(Furnace furnace) { return ((Lightable) furnace.getBlockData()).isLit(); }

    @Test
    void gridBoostShortensCookTimeByLitCountAndTierUnlessSwitchedOff() throws Exception {
        standIn.run(BARREL, "place 0 64 3", T3, "place 0 64 0", "set 1 64 0 FURNACE lit", "set 2 64 0 FURNACE lit",
                "set 0 65 0 FURNACE lit", "set 1 65 0 SMOKER lit", "set 1 64 1 FURNACE lit",
                "load 0 64 0 smelting IRON_ORE", "tick");
        // The starter is lit by the barrel's fuel, so five are lit; 1 64 1 lies outside the plane
        standIn.run("smelt 0 64 0", "tick");
        // Boosted, the starter totals 26 ticks against 40 unboosted below, and the lit smoker 132
        // against 200, so the boost also reaches its lit neighbours.
        assertEquals(26, standIn.furnace(0, 64, 0).getCookTimeTotal());
        assertEquals(132, standIn.furnace(1, 65, 0).getCookTimeTotal());
        assertEquals(0, standIn.furnace(1, 64, 1).getCookTimeTotal());

        Files.writeString(root.toPath().resolve("plugins/MelteRix/config.yml"), "grid-boost: false\n");
        // The console sends the reload because Alex is not an operator and would only get the
        // usage line.
        standIn.run("console tgreload", "smelt 0 64 0", "tick");
        assertEquals(40, standIn.furnace(0, 64, 0).getCookTimeTotal());
        assertEquals(200, standIn.furnace(1, 65, 0).getCookTimeTotal());
    }

    @Test
    void litFurnacesDrawTheirTierEverySecondUntilTheyGoOutTheirChunkUnloadsOrTheyStop() {
        // A tier 2 and a tier 3 furnace lit by the barrel's fuel beside a plain lit one
        standIn.run(BARREL, "place 0 64 3", "tick", T2, "place 1 64 0", T3, "place 2 64 0", "set 0 64 0 FURNACE lit",
                "load 1 64 0 smelting IRON_ORE", "load 2 64 0 smelting IRON_ORE", "click 1 64 0", "tick");
        String first = standIn.run("smelt 2 64 0", "tick");
        // The smelt and one tick print one dust burst per tier colour and one lava particle; GREEN
        // and AQUA are as the Color stub defines them, and the third is rgb(200,0,255).
        assertEquals(1, count(first, "colour rgb\\(0,128,0\\)"));
        assertEquals(1, count(first, "colour rgb\\(0,255,255\\)"));
        assertEquals(1, count(first, "colour rgb\\(200,0,255\\)"));
        assertEquals(1, count(first, "LAVA"));
        // Nothing for 19 ticks, then three dust lines on the 20th: a draw once per second at 20
        // ticks a second.
        assertEquals(0, count(standIn.run("tick 19"), "DUST"));
        assertEquals(3, count(standIn.run("tick"), "DUST"));

        // An unloaded chunk ends the tasks and stays unloaded; a new smelt start draws again
        assertEquals(0, count(standIn.run("unload 0 0", "tick 40"), "DUST"));
        assertFalse(standIn.server.getWorld().isChunkLoaded(0, 0));
        // The stand line reloads chunk 0 0, since 4 >> 4 is 0.
        assertEquals(3, count(standIn.run("stand 4 64 4", "smelt 2 64 0", "tick"), "DUST"));

        // The fuel runs out: the furnace goes out and its task ends, even when the block is lit again
        standIn.run("tick 1600");
        assertFalse(lit(standIn.furnace(2, 64, 0)));
        standIn.run("set 2 64 0 FURNACE lit");
        assertEquals(0, count(standIn.run("tick 40"), "rgb\\(200,0,255\\)"));

        standIn.plugin.onDisable();
        assertEquals(0, count(standIn.run("tick 40"), "DUST"));
    }

    @Test
    void aPlacedNetherBarrelIsMarkedAndFlamesUntilRemovedPausingWhileItsChunkIsUnloaded() {
        assertTrue(standIn.run(BARREL, "place 0 64 0").contains("[Alex] §d[MelteRix] Nether Barrel placed!"));
        assertTrue(standIn.run("tick", "show 0 64 0").contains("melterix:nether_barrel=1"));
        String second = standIn.run("tick 20");
        assertEquals(10, count(second, "SOUL_FIRE_FLAME"));
        assertEquals(1, count(second, "WARPED_SPORE"));
        assertEquals(0, count(standIn.run("unload 0 0", "tick 20"), "SOUL_FIRE_FLAME"));
        assertFalse(standIn.server.getWorld().isChunkLoaded(0, 0));
        assertEquals(10, count(standIn.run("stand 2 64 2", "tick 20"), "SOUL_FIRE_FLAME"));
        assertEquals(0, count(standIn.run("set 0 64 0 AIR", "tick 20"), "SOUL_FIRE_FLAME"));
    }

    @Test
    void furnacesNearABarrelGetFuelOnlyWhenTheyHaveNoneAndSomethingToSmelt() {
        standIn.run(BARREL, "place 0 64 0", "tick", "set 5 64 5 FURNACE", "set 5 69 5 FURNACE",
                "set 6 64 0 FURNACE", "set 0 60 0 FURNACE", "set 0 68 0 FURNACE");
        // Nothing to smelt, then no barrel within 5 blocks, then real fuel in the slot
        standIn.run("click 5 64 5", "tick");
        // 6 64 0 is six blocks off on x and out of reach, while 5 64 5 counts as within 5, so the
        // reach is measured per axis, not as straight-line distance (about 7.07).
        standIn.run("load 6 64 0 smelting IRON_ORE", "smelt 6 64 0");
        standIn.run("load 0 60 0 smelting IRON_ORE", "load 0 60 0 fuel COAL", "smelt 0 60 0", "burn 0 60 0");
        for (String at : new String[] {"5 64 5", "6 64 0", "0 60 0"}) {
            assertTrue(standIn.run("show " + at).contains("unlit burn 0"), at);
        }

        String trail = standIn.run("load 5 64 5 smelting IRON_ORE", "smelt 5 64 5");
        assertEquals(8, count(trail, "FLAME at"));
        Furnace fed = standIn.furnace(5, 64, 5);
        assertEquals(1600, fed.getBurnTime());
        assertTrue(lit(fed));

        standIn.run("load 5 69 5 smelting IRON_ORE", "click 5 69 5");
        assertEquals(0, standIn.furnace(5, 69, 5).getBurnTime());
        // Fuel comes during the next tick, which then burns one
        standIn.run("tick");
        assertEquals(1599, standIn.furnace(5, 69, 5).getBurnTime());
        standIn.run("hopper 0 68 0 IRON_ORE", "tick");
        assertEquals(1599, standIn.furnace(0, 68, 0).getBurnTime());
    }
}
