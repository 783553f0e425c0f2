// Stand-in for the Bukkit API: a barrel's state.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.SimpleBlockData;

public class Barrel extends TileState {

    public Barrel(Block block) { super(block, Material.BARREL, new SimpleBlockData()); }
}
