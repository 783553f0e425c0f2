// Stand-in for the Bukkit API: a snapshot of a block; update writes it back to the world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.SimpleBlockData;

public class BlockState implements Cloneable {

    private final Block block;
    private final Material type;
    private BlockData data;

    public BlockState(Block block, Material type) { this(block, type, new SimpleBlockData()); }

    protected BlockState(Block block, Material type, BlockData data) {
        this.block = block;
        this.type = type;
        this.data = data;
    }

    public Block getBlock() { return block; }

    public Material getType() { return type; }

    public BlockData getBlockData() { return data.clone(); }

    public void setBlockData(BlockData data) { this.data = data.clone(); }

    public boolean update() { return update(false, true); }

    /** Without force, fails when the block's type changed since this snapshot was taken. */
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != type) return false;
        block.getWorld().setLiveState(clone());
        return true;
    }

    @Override
    public BlockState clone() {
        try {
            BlockState copy = (BlockState) super.clone();
            copy.data = data.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
