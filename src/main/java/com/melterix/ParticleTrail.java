package com.melterix;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Spawns a trail of 8 flame particles evenly spaced between two blocks.
 */
public class ParticleTrail {

    private static final int PARTICLE_COUNT = 8;
    private static final Particle PARTICLE_TYPE = Particle.FLAME;

    public static void spawn(Block from, Block to) {
        World world = from.getWorld();
        // Convert block coordinates to center of the blocks
        Location start = from.getLocation().add(0.5, 0.5, 0.5);
        Location end = to.getLocation().add(0.5, 0.5, 0.5);

        // Calculate direction vector from start to end
        Vector direction = end.toVector().subtract(start.toVector());
        double distance = direction.length();
        // Identical start and end blocks yield no trail, and normalizing the zero vector is never
        // reached.
        if (distance == 0) return;

        // Normalize and scale to split the path into PARTICLE_COUNT + 1 intervals
        Vector step = direction.normalize().multiply(distance / (PARTICLE_COUNT + 1));

        // Only the 8 inner points of 9 intervals are used, so no particle sits at either block
        // centre. For example, a distance of 4.5 gives steps of 0.5.
        for (int i = 1; i <= PARTICLE_COUNT; i++) {
            // Location at this interval along the path
            Location particleLoc = start.clone().add(step.clone().multiply(i));
            world.spawnParticle(PARTICLE_TYPE, particleLoc, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }
}
