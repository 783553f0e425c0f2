/*
 * Marks placed Nether Barrel blocks and keeps a particle loop running over each one. When a block
 * is placed from an item carrying the marker key, the player is told, and one tick later a BYTE
 * marker is written into the barrel block's own data container; that is the marker FuelDistributor
 * looks for. The same delayed step starts a repeating particle task. Tasks are held in
 * barrelTasks, keyed by world and coordinates, so restarting at one spot replaces the old task,
 * and each task removes itself once its block is no longer a marked barrel.
 */
package com.melterix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Barrel;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Handles Nether Barrel placement and particle effects.
 */
public class FuelTankListener implements Listener {

    private final MelteRix plugin;
    /**
     * Maps a barrelKey string to the running particle task for that block. Entries leave the map
     * only when a task cancels itself.
     */
    private final Map<String, BukkitTask> barrelTasks = new ConcurrentHashMap<>();

    public FuelTankListener(MelteRix plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // Interaction with Nether Barrel
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack heldItem = event.getItem();
        if (heldItem == null) return;

        PersistentDataContainer pdc = heldItem.getItemMeta().getPersistentDataContainer();
        // The held item is tested for a BOOLEAN-typed marker, while placed blocks carry a
        // BYTE-typed one.
        if (!pdc.has(MelteRix.NETHER_BARREL_KEY, PersistentDataType.BOOLEAN)) return;
    }

    // -------------------------------------------------------------------------
    // Block Place – Register Nether Barrel Location
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack heldItem = event.getItemInHand();
        if (heldItem == null) return;

        PersistentDataContainer pdc = heldItem.getItemMeta().getPersistentDataContainer();
        // Only items carrying the BOOLEAN marker go on to be registered as barrels.
        if (!pdc.has(MelteRix.NETHER_BARREL_KEY, PersistentDataType.BOOLEAN)) return;

        Player player = event.getPlayer();
        player.sendMessage("§d[MelteRix] Nether Barrel placed! It will power nearby furnaces.");

        // Register the barrel location after a tick (to ensure it's placed)
        Block placedBlock = event.getBlock();
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // If the block is no longer a barrel one tick later, nothing is marked and no particle
            // task starts.
            if (placedBlock.getType() != Material.BARREL) return;
            TileState state = (TileState) placedBlock.getState();
            PersistentDataContainer blockPdc = state.getPersistentDataContainer();
            // Writes the block marker as byte 1; update() then stores the changed state on the
            // block, since the container belongs to the state snapshot.
            blockPdc.set(MelteRix.NETHER_BARREL_KEY, PersistentDataType.BYTE, (byte) 1);
            state.update();
            
            // Spawn particles
            startBarrelParticles(placedBlock);
        }, 1L);
    }

    // -------------------------------------------------------------------------
    // Particle Effects for Nether Barrel
    // -------------------------------------------------------------------------
    private void startBarrelParticles(Block barrelBlock) {
        String key = barrelKey(barrelBlock);
        // Cancelling any earlier task for this key keeps only one particle loop per barrel
        // location.
        BukkitTask existing = barrelTasks.get(key);
        if (existing != null) {
            existing.cancel();
        }

        BukkitTask task = new BukkitRunnable() {
            private int tick = 0;
            
            @Override
            public void run() {
                // An unloaded chunk only skips this run, so the task resumes once the chunk loads
                // again. Asked by chunk coordinates, since getChunk would load it.
                if (!barrelBlock.getWorld().isChunkLoaded(barrelBlock.getX() >> 4, barrelBlock.getZ() >> 4)) {
                    return;
                }

                // A broken or replaced barrel drops its map entry and stops the loop.
                if (barrelBlock.getType() != Material.BARREL) {
                    barrelTasks.remove(key);
                    cancel();
                    return;
                }

                Barrel barrel = (Barrel) barrelBlock.getState();
                PersistentDataContainer pdc = barrel.getPersistentDataContainer();
                
                // A barrel without the marker also ends the task, so a plain barrel later placed
                // at the same spot gets no particles.
                if (!pdc.has(MelteRix.NETHER_BARREL_KEY, PersistentDataType.BYTE)) {
                    barrelTasks.remove(key);
                    cancel();
                    return;
                }

                // tick only advances on runs that pass every check. The offset is sin(tick * 0.1)
                // * 0.2, within ±0.2: at tick 16, sin(1.6) ≈ 1, so the flame sits near y + 1.2.
                // One full cycle takes about 63 runs, roughly 126 server ticks at two ticks per
                // run.
                tick++;
                // Sine wave based vertical bobbing
                double offset = Math.sin(tick * 0.1) * 0.2;
                
                // Soul Fire Flame particles for Nether barrel
                barrelBlock.getWorld().spawnParticle(
                    Particle.SOUL_FIRE_FLAME,
                    barrelBlock.getLocation().add(0.5, 1.0 + offset, 0.5),
                    1,
                    0.1, 0.15, 0.1,
                    0.01
                );
                
                // Occasional warped spore
                if (tick % 10 == 0) {
                    // Fires on every tenth run, which is once every 20 server ticks.
                    barrelBlock.getWorld().spawnParticle(
                        Particle.WARPED_SPORE,
                        barrelBlock.getLocation().add(0.5, 1.1, 0.5),
                        2,
                        0.2, 0.2, 0.2,
                        0.02
                    );
                }
            }
        }.runTaskTimer(plugin, 0L, 2L); // Run every 2 ticks

        barrelTasks.put(key, task);
    }

    private String barrelKey(Block block) {
        // Builds a key such as "world:10:64:-3", unique per world and block position.
        return block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ();
    }
}
