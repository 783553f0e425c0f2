// Stand-in for the Bukkit API: the state of a furnace, smoker or blast furnace. Its inventory is
// the block's own, shared by every snapshot of it.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.FurnaceBlockData;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;

public class Furnace extends TileState implements InventoryHolder {

    private final FurnaceInventory inventory;
    private short burnTime;
    private short cookTime;
    private int cookTimeTotal;

    public Furnace(Block block, Material type) {
        super(block, type, new FurnaceBlockData());
        inventory = new FurnaceInventory(block);
    }

    @Override
    public FurnaceInventory getInventory() { return inventory; }

    public short getBurnTime() { return burnTime; }

    public void setBurnTime(short burnTime) { this.burnTime = burnTime; }

    public short getCookTime() { return cookTime; }

    public void setCookTime(short cookTime) { this.cookTime = cookTime; }

    public int getCookTimeTotal() { return cookTimeTotal; }

    public void setCookTimeTotal(int cookTimeTotal) { this.cookTimeTotal = cookTimeTotal; }
}
