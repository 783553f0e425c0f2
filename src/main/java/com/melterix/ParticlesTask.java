package com.melterix;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Repeating particle task for a specific lit furnace. Self-cancels when the
 * furnace goes out or is broken. Uses the furnace's facing direction to place
 * particles in front of the furnace.
 */
public class ParticlesTask extends BukkitRunnable {

    private final MelteRix plugin;
    private final Block furnaceBlock;
    private final BlockFace facing;
    /**
     * Fixed at construction; the particle style never changes for the life of this task.
     */
    private final int tier;

    public ParticlesTask(MelteRix plugin, Block furnaceBlock, BlockFace facing, int tier) {
        this.plugin = plugin;
        this.furnaceBlock = furnaceBlock;
        this.facing = facing;
        this.tier = tier;
    }

    @Override
    public void run() {
        // Check if furnace is still valid
        if (!isValid()) {
            // Unregisters from the plugin map first, then stops this runnable.
            cleanup();
            cancel();
            return;
        }

        // Check if furnace is still lit
        if (!isFurnaceLit()) {
            // Once the furnace goes out the task ends; it only returns when a new smelt start
            // reschedules it.
            cleanup();
            cancel();
            return;
        }

        // Spawn appropriate particles based on tier
        if (tier >= 3) {
            // Tiers above 3 draw like tier 3; tier 1, 0 or negative values draw green.
            spawnT3Particles();
        } else if (tier == 2) {
            spawnT2Particles();
        } else {
            // T1: green dust particles
            spawnGreenParticle();
        }
    }

    /**
     * Checks if the furnace block is still valid and chunk is loaded.
     */
    private boolean isValid() {
        // Unlike the barrel task, an unloaded chunk ends this task rather than pausing it. The
        // chunk is asked by its coordinates, since getChunk would load it again.
        if (furnaceBlock == null
                || !furnaceBlock.getWorld().isChunkLoaded(furnaceBlock.getX() >> 4, furnaceBlock.getZ() >> 4)) {
            return false;
        }
        Material type = furnaceBlock.getType();
        return type == Material.FURNACE || type == Material.SMOKER || type == Material.BLAST_FURNACE;
    }

    /**
     * Checks if the furnace is still lit.
     */
    private boolean isFurnaceLit() {
        if (furnaceBlock.getBlockData() instanceof org.bukkit.block.data.Lightable) {
            org.bukkit.block.data.Lightable lightable = (org.bukkit.block.data.Lightable) furnaceBlock.getBlockData();
            return lightable.isLit();
        }
        // Block data without a lit flag is treated as unlit.
        return false;
    }

    /**
     * Cancels and unregisters this furnace's particle task.
     */
    private void cleanup() {
        // Remove from plugin's particle task map
        String key = plugin.furnaceKey(furnaceBlock);
        plugin.cancelParticleTask(key);
    }

    /**
     * Checks if any adjacent furnace in the chain is lit.
     */
    private boolean hasActiveNeighbor() {
        org.bukkit.block.data.Directional dir = (org.bukkit.block.data.Directional) furnaceBlock.getBlockData();
        BlockFace facing = dir.getFacing();

        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                int axisLocked = 0;
                switch (facing) {
                    case NORTH: case SOUTH: axisLocked = dz; break;
                    case EAST: case WEST: axisLocked = dx; break;
                }
                if (axisLocked != 0) continue;

                Block neighbor = getNeighborBlock(furnaceBlock, facing, dx, dz);
                if (isValidFurnace(neighbor)) {
                    if (neighbor.getBlockData() instanceof org.bukkit.block.data.Lightable) {
                        org.bukkit.block.data.Lightable lit = (org.bukkit.block.data.Lightable) neighbor.getBlockData();
                        if (lit.isLit()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isValidFurnace(Block block) {
        Material type = block.getType();
        return type == Material.FURNACE || type == Material.SMOKER || type == Material.BLAST_FURNACE;
    }

    private Block getNeighborBlock(Block furnaceBlock, BlockFace facing, int dx, int dz) {
        switch (facing) {
            case NORTH: case SOUTH: return furnaceBlock.getRelative(dx, dz, 0);
            case EAST: case WEST: return furnaceBlock.getRelative(0, dz, dx);
            default: return furnaceBlock;
        }
    }

    /**
     * Spawns 5 green dust particles in front of the furnace.
     */
    private void spawnGreenParticle() {
        // 0.6 from the block centre puts particles 0.1 outside the front face; NORTH is negative
        // z.
        double offset = 0.6;
        Vector particleOffset;
        switch (facing) {
            case NORTH:
                particleOffset = new Vector(0, 0, -offset);
                break;
            case SOUTH:
                particleOffset = new Vector(0, 0, offset);
                break;
            case EAST:
                particleOffset = new Vector(offset, 0, 0);
                break;
            case WEST:
                particleOffset = new Vector(-offset, 0, 0);
                break;
            default:
                // A non-horizontal facing draws at the block centre.
                particleOffset = new Vector(0, 0, 0);
                break;
        }

        Location particleLoc = furnaceBlock.getLocation()
            .add(0.5, 0.5, 0.5)
            .add(particleOffset);

        Particle.DustOptions dustOptions = new Particle.DustOptions(
            org.bukkit.Color.GREEN,
            1.0f
        );

        furnaceBlock.getWorld().spawnParticle(
            Particle.DUST,
            particleLoc,
            5,
            0.1, 0.1, 0.1,
            0.0,
            dustOptions
        );
    }

    /**
     * Spawns 12 purple dust particles + 3 lava particles in front of the furnace.
     */
    private void spawnT3Particles() {
        double offset = 0.6;
        Vector particleOffset;
        switch (facing) {
            case NORTH:
                particleOffset = new Vector(0, 0, -offset);
                break;
            case SOUTH:
                particleOffset = new Vector(0, 0, offset);
                break;
            case EAST:
                particleOffset = new Vector(offset, 0, 0);
                break;
            case WEST:
                particleOffset = new Vector(-offset, 0, 0);
                break;
            default:
                particleOffset = new Vector(0, 0, 0);
                break;
        }

        // Same front offset as the other tiers; both T3 particle types share this point.
        Location baseLoc = furnaceBlock.getLocation()
            .add(0.5, 0.5, 0.5)
            .add(particleOffset);

        // Purple dust – 12 particles spread over a small area
        Particle.DustOptions purpleDust = new Particle.DustOptions(
            org.bukkit.Color.fromRGB(200, 0, 255),
            1.5f
        );
        furnaceBlock.getWorld().spawnParticle(
            Particle.DUST,
            baseLoc,
            12,
            0.15, 0.15, 0.15,
            0.0,
            purpleDust
        );

        // 3 lava particles for fire visual
        furnaceBlock.getWorld().spawnParticle(
            Particle.LAVA,
            baseLoc,
            3,
            0.1, 0.1, 0.1,
            0.05
        );
    }

    /**
     * Spawns 12 cyan dust particles in front of the furnace for T2.
     */
    private void spawnT2Particles() {
        // Same 0.6 front offset as T1 and T3, so all tiers draw at one spot.
        double offset = 0.6;
        Vector particleOffset;
        switch (facing) {
            case NORTH:
                particleOffset = new Vector(0, 0, -offset);
                break;
            case SOUTH:
                particleOffset = new Vector(0, 0, offset);
                break;
            case EAST:
                particleOffset = new Vector(offset, 0, 0);
                break;
            case WEST:
                particleOffset = new Vector(-offset, 0, 0);
                break;
            default:
                particleOffset = new Vector(0, 0, 0);
                break;
        }

        Location particleLoc = furnaceBlock.getLocation()
            .add(0.5, 0.5, 0.5)
            .add(particleOffset);

        Particle.DustOptions dustOptions = new Particle.DustOptions(
            org.bukkit.Color.AQUA,
            1.5f
        );

        furnaceBlock.getWorld().spawnParticle(
            Particle.DUST,
            particleLoc,
            12,
            0.15, 0.15, 0.15,
            0.0,
            dustOptions
        );
    }
}
