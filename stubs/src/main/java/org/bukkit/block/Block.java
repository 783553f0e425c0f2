// Stand-in for the Bukkit API: a block position in a world, read live from the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }

    public Material getType() { return world.getLiveState(this).getType(); }

    /** Replaces the block with a fresh one of the type: unlit, facing north, empty slots, no data. */
    public void setType(Material type) {
        world.setLiveState(switch (type) {
            case FURNACE, SMOKER, BLAST_FURNACE -> new Furnace(this, type);
            case BARREL -> new Barrel(this);
            default -> new BlockState(this, type);
        });
    }

    /** A copy of the block's data. */
    public BlockData getBlockData() { return world.getLiveState(this).getBlockData(); }

    /** A snapshot: changes to it reach the world only through update. */
    public BlockState getState() { return world.getLiveState(this).clone(); }

    public Location getLocation() { return new Location(world, x, y, z); }
}
