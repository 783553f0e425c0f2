package com.melterix;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Furnace;
import org.bukkit.block.data.Lightable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;

/**
 * Handles furnace events: grid boost (cook time), fuel consumption from Nether Barrels,
 * and particle tasks on start.
 *
 * Particle effects are handled by the ParticlesTask repeating task (instance-based).
 */
public class FurnaceListener implements Listener {

    private final MelteRix plugin;

    public FurnaceListener(MelteRix plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // Furnace Start Smelt – Grid Boost + Particle Task + Fuel Pull Fallback
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onFurnaceStartSmelt(FurnaceStartSmeltEvent event) {
        // Works on a snapshot; tryPullFuel writes its changes back itself.
        Furnace furnace = (Furnace) event.getBlock().getState();
        Block furnaceBlock = furnace.getBlock();

        // Fuel pull is primarily handled by FuelDistributor (FurnaceBurnEvent).
        // We only use this as a fallback if the fuel slot is empty when the
        // smelt starts.
        ItemStack fuel = furnace.getInventory().getFuel();
        // A null, zero-amount or AIR fuel slot counts as empty.
        if (fuel == null || fuel.getAmount() == 0 || fuel.getType() == Material.AIR) {
            FuelDistributor.tryPullFuel(furnace);
        }

        // Grid boost: scan the plane of adjacent furnaces
        org.bukkit.block.data.Directional dir = (org.bukkit.block.data.Directional) furnaceBlock.getBlockData();
        // Furnace, smoker and blast furnace block data are Directional, so this cast holds for the
        // blocks this event reports.
        BlockFace facing = dir.getFacing();

        List<Block> litFurnaces = new ArrayList<>();

        // Find lit furnaces in the plane perpendicular to the facing axis
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    // NORTH/SOUTH fixes dz=0, so the scan covers the x–y plane; EAST/WEST fixes
                    // dx=0, so it covers the y–z plane. That gives 81 positions, 4 each way. Any
                    // other facing leaves axisLocked at 0 and scans the full 9x9x9 cube.
                    int axisLocked = 0;
                    switch (facing) {
                        case NORTH: case SOUTH: axisLocked = dz; break;
                        case EAST: case WEST: axisLocked = dx; break;
                    }
                    if (axisLocked != 0) continue;

                    Block neighbor = furnaceBlock.getRelative(dx, dy, dz);
                    if (isValidFurnace(neighbor) && neighbor.getBlockData() instanceof Lightable) {
                        Lightable lightable = (Lightable) neighbor.getBlockData();
                        // The starting furnace itself (all offsets 0) is counted when it is
                        // already lit.
                        if (lightable.isLit()) litFurnaces.add(neighbor);
                    }
                }
            }
        }

        // Apply boosted cook time & schedule particle tasks for each lit furnace in the chain
        for (Block block : litFurnaces) {
            // Applied one tick later, and the state is re-read then because the block may have
            // changed in between.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                BlockState state = block.getState();
                if (state instanceof Furnace) {
                    Furnace f = (Furnace) state;
                    int n = litFurnaces.size();
                    double boost = 200.0;
                    if (plugin.isGridBoostEnabled()) {
                        // n is the lit count from the scan. For example, n=5 gives 200 - 68 = 132,
                        // and at tier 3 that becomes 132 / 5 = 26.4, truncated to 26. From n=13 on
                        // the boost goes negative (200 - 204 = -4), so the floor of 10 applies.
                        boost -= 17.0 * (n - 1);
                    }
                    // Tier speed multiplier
                    double tierMult = getSpeedMultiplier(block);
                    int cookTimeTotal = (int) Math.max(10, boost / tierMult);
                    f.setCookTimeTotal(cookTimeTotal);
                    f.update(true, false);
                }
            }, 1L);

            // Start repeating particle task
            scheduleParticleTask(block, facing);
        }
    }

    /**
     * Returns the speed multiplier for a furnace based on its plugin tier.
     * T1 = 1.0 (normal), T2 = 2.5, T3 = 5.0.
     */
    private double getSpeedMultiplier(Block block) {
        // Any tier other than 2 or 3, including a missing tag, runs at normal speed.
        return switch (getTier(block)) {
            case 2 -> 2.5;
            case 3 -> 5.0;
            default -> 1.0;
        };
    }

    /**
     * Reads the plugin tier from the furnace's PDC (1 = default).
     */
    private int getTier(Block block) {
        if (block.getState() instanceof Furnace) {
            Furnace f = (Furnace) block.getState();
            PersistentDataContainer pdc = f.getPersistentDataContainer();
            if (pdc.has(MelteRix.TIER_KEY, PersistentDataType.INTEGER)) {
                return pdc.get(MelteRix.TIER_KEY, PersistentDataType.INTEGER);
            }
        }
        // Non-furnace blocks and furnaces without a tier tag count as tier 1.
        return 1;
    }

    /**
     * Checks if a block is a valid furnace type.
     */
    private boolean isValidFurnace(Block block) {
        Material type = block.getType();
        return type == Material.FURNACE || type == Material.SMOKER || type == Material.BLAST_FURNACE;
    }

    /**
     * Schedules the repeating particle task for a furnace.
     * The task self-cancels when the furnace goes out or is no longer valid.
     * NOTE: BukkitRunnable cannot be scheduled twice – we always create new instances.
     */
    private void scheduleParticleTask(Block furnaceBlock, BlockFace facing) {
        // The tier is captured once here; a later tier change only shows after the next
        // reschedule.
        int tier = getTier(furnaceBlock);
        String key = plugin.furnaceKey(furnaceBlock);

        // Cancel any existing task for this furnace
        plugin.cancelParticleTask(key);

        // Create a new task instance each time (BukkitRunnable is single-use)
        BukkitTask task = new ParticlesTask(plugin, furnaceBlock, facing, tier)
                .runTaskTimer(plugin, 0L, 20L); // start immediately, repeat every second

        // Track the task so it can be cancelled later
        plugin.registerParticleTask(key, task);
    }

    // -------------------------------------------------------------------------
    // Fallback: InventoryClickEvent – Pull fuel after a furnace inventory click
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(org.bukkit.event.inventory.InventoryClickEvent event) {
        // Only furnace inventories are handled; the cast below relies on this check.
        if (!(event.getInventory().getHolder() instanceof Furnace)) return;
        Furnace furnace = (Furnace) event.getInventory().getHolder();

        // Only pull fuel if the furnace is not burning
        if (furnace.getBurnTime() > 0) return;

        // Delay by one tick to let the inventory update
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The holder is a snapshot from before the click, so the state is read again after the
            // tick.
            BlockState state = furnace.getBlock().getState();
            if (!(state instanceof Furnace)) return;
            Furnace f = (Furnace) state;
            // Only pull if the furnace has something to smelt
            ItemStack smelting = f.getInventory().getSmelting();
            if (smelting == null || smelting.getType() == Material.AIR) return;
            // Only pull if burn time is still 0 (not yet auto-pulled)
            if (f.getBurnTime() == 0) {
                // Burn time is checked again because another path may have pulled fuel during the
                // tick.
                FuelDistributor.tryPullFuel(f);
            }
        }, 1L);
    }

    // -------------------------------------------------------------------------
    // Fallback: InventoryMoveItemEvent – Items moved INTO a furnace
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryMoveItem(org.bukkit.event.inventory.InventoryMoveItemEvent event) {
        // Only handle items being moved INTO a furnace
        if (!(event.getDestination().getHolder() instanceof Furnace)) return;
        Furnace furnace = (Furnace) event.getDestination().getHolder();

        // Only pull fuel if the furnace is not burning yet
        if (furnace.getBurnTime() > 0) return;

        // Delay by one tick to let the transfer complete
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Re-read after the transfer tick, since the destination holder predates the moved
            // item.
            BlockState state = furnace.getBlock().getState();
            if (!(state instanceof Furnace)) return;
            Furnace f = (Furnace) state;
            ItemStack smelting = f.getInventory().getSmelting();
            if (smelting == null || smelting.getType() == Material.AIR) return;
            if (f.getBurnTime() == 0) {
                FuelDistributor.tryPullFuel(f);
            }
        }, 1L);
    }
}
