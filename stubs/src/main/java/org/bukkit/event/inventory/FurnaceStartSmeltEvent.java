// Stand-in for the Bukkit API: a furnace starts smelting.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

public class FurnaceStartSmeltEvent extends BlockEvent {

    public FurnaceStartSmeltEvent(Block furnace) { super(furnace); }
}
