// Stand-in for the Bukkit API: a block state that carries persistent data.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.persistence.PersistentDataContainer;

public class TileState extends BlockState {

    private PersistentDataContainer data = new PersistentDataContainer();

    protected TileState(Block block, Material type, BlockData blockData) { super(block, type, blockData); }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public TileState clone() {
        TileState copy = (TileState) super.clone();
        copy.data = data.clone();
        return copy;
    }
}
