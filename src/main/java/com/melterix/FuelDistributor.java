package com.melterix;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles automatic fuel distribution from Nether Barrels to furnaces.
 * Uses FurnaceBurnEvent to supply burn time when a furnace has no fuel.
 */
public class FuelDistributor implements Listener {

    private final MelteRix plugin;

    public FuelDistributor(MelteRix plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // Public API: try to pull fuel for a furnace (used by FurnaceListener too)
    // -------------------------------------------------------------------------
    /**
     * Attempts to find a Nether Barrel near the given furnace. If one is found,
     * sets the burn time, resets the cook time, lights the furnace and spawns
     * a particle trail between the barrel and furnace.
     *
     * @return true if fuel was successfully pulled, false otherwise
     */
    public static boolean tryPullFuel(Furnace furnace) {
        Block furnaceBlock = furnace.getBlock();

        // Find any Nether Barrel within 5 blocks
        Block netherBarrel = findNetherBarrel(furnaceBlock);
        // With no marked barrel in range, the furnace state is left untouched and the caller gets
        // false.
        if (netherBarrel == null) return false;

        // Burn time granted per pull
        short burnTimeUnits = 1600;

        // Give the furnace burn time
        furnace.setBurnTime(burnTimeUnits);
        // Each pull sets 1600 ticks of burn time (80 seconds at 20 ticks per second) and restarts
        // the current item's progress from zero.
        furnace.setCookTime((short) 0);

        // Force the furnace visually lit
        if (furnace.getBlockData() instanceof org.bukkit.block.data.Lightable) {
            // The lit flag only reaches the furnace state once setBlockData writes the changed
            // data back.
            org.bukkit.block.data.Lightable lit = (org.bukkit.block.data.Lightable) furnace.getBlockData();
            if (!lit.isLit()) {
                lit.setLit(true);
                furnace.setBlockData(lit);
            }
        }

        // Without this update the burn time, cook time and lit flag stay in the snapshot.
        // force=true applies them even if the block type changed; applyPhysics=false sends no
        // physics updates to neighbours.
        furnace.update(true, false);

        // Spawn particle trail from barrel to furnace
        ParticleTrail.spawn(netherBarrel, furnaceBlock);

        return true;
    }

    // -------------------------------------------------------------------------
    // Event: Furnace needs fuel
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onFurnaceBurn(FurnaceBurnEvent event) {
        // getState returns a snapshot; the inventory reads below come from it.
        Furnace furnace = (Furnace) event.getBlock().getState();

        // Don't interfere if there's already real fuel in the slot.
        ItemStack fuel = furnace.getInventory().getFuel();
        // Returning here leaves the event unchanged when the slot holds real fuel.
        if (fuel != null && fuel.getAmount() > 0) {
            return; // vanilla handles it — don't interfere
        }

        // Ensure the furnace actually has an item in the recipe slot.
        // If the recipe slot is empty, there's no point pulling fuel.
        ItemStack smeltingItem = furnace.getInventory().getSmelting();
        if (smeltingItem == null || smeltingItem.getType() == Material.AIR) {
            return;
        }

        // The event is neither modified nor cancelled; any burn time comes only from the state
        // update inside tryPullFuel.
        tryPullFuel(furnace);
    }

    // -------------------------------------------------------------------------
    // Helper: Find a Nether Barrel near the furnace (within 5 blocks)
    // Checks the barrel's PersistentDataContainer (PDC) for the marker key.
    // -------------------------------------------------------------------------
    private static Block findNetherBarrel(Block furnaceBlock) {
        // Scans an 11x11x11 cube, which is 1330 blocks without the centre, so corners sit about
        // 8.7 blocks away. The first match in x, y, z order wins, not the nearest one.
        for (int x = -5; x <= 5; x++) {
            for (int y = -5; y <= 5; y++) {
                for (int z = -5; z <= 5; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    Block b = furnaceBlock.getRelative(x, y, z);
                    if (b.getType() == Material.BARREL) {
                        // The BARREL type check above means this state is a Barrel.
                        org.bukkit.block.Barrel barrel = (org.bukkit.block.Barrel) b.getState();
                        org.bukkit.persistence.PersistentDataContainer pdc = barrel.getPersistentDataContainer();
                        // The block marker is read as BYTE, the type FuelTankListener writes onto
                        // placed barrels.
                        if (pdc.has(MelteRix.NETHER_BARREL_KEY, org.bukkit.persistence.PersistentDataType.BYTE)) {
                            return b;
                        }
                    }
                }
            }
        }
        return null;
    }
}
