// Stand-in for the Bukkit API: a world of blocks, AIR where nothing is set, with every chunk loaded
// until it is unloaded; particles are printed.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class World {

    private final String name;
    // The live state of each block that is not AIR
    private final Map<List<Integer>, BlockState> blocks = new HashMap<>();
    // The chunk coordinates (block x and z shifted right by 4) of the unloaded chunks
    private final Set<List<Integer>> unloaded = new HashSet<>();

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

    public boolean isChunkLoaded(int x, int z) { return !unloaded.contains(List.of(x, z)); }

    public void loadChunk(int x, int z) { unloaded.remove(List.of(x, z)); }

    public void unloadChunk(int x, int z) { unloaded.add(List.of(x, z)); }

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
