// Stand-in for the Bukkit API: a world of blocks, AIR where nothing is set; particles are printed.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class World {

    private final String name;
    // The live state of each block that is not AIR
    private final Map<List<Integer>, BlockState> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    /** The live state at the block, not a snapshot. */
    public BlockState getLiveState(Block block) {
        BlockState state = blocks.get(position(block));
        return state != null ? state : new BlockState(block, Material.AIR);
    }

    public void setLiveState(BlockState state) {
        if (state.getType() == Material.AIR) blocks.remove(position(state.getBlock()));
        else blocks.put(position(state.getBlock()), state);
    }

    private static List<Integer> position(Block block) { return List.of(block.getX(), block.getY(), block.getZ()); }

    public Collection<BlockState> getLiveStates() { return blocks.values(); }

    public boolean isChunkLoaded(Chunk chunk) { return chunk.isLoaded(); }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        Bukkit.getServer().print("particle " + particle + " at " + location + " x" + count
                + (data == null ? "" : " " + data));
    }
}
