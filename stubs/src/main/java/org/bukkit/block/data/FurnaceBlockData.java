// Stand-in for the Bukkit API: the data of a furnace, smoker or blast furnace.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public class FurnaceBlockData extends SimpleBlockData implements Lightable, Directional {

    private boolean lit;
    private BlockFace facing = BlockFace.NORTH;

    @Override
    public boolean isLit() { return lit; }

    @Override
    public void setLit(boolean lit) { this.lit = lit; }

    @Override
    public BlockFace getFacing() { return facing; }

    @Override
    public void setFacing(BlockFace facing) { this.facing = facing; }
}
