// Stand-in for the Bukkit API: a furnace's smelting and fuel slots; an empty slot holds null.
package org.bukkit.inventory;

import org.bukkit.block.Block;

public class FurnaceInventory implements Inventory {

    private final Block block;
    private ItemStack smelting;
    private ItemStack fuel;

    public FurnaceInventory(Block block) { this.block = block; }

    public ItemStack getSmelting() { return smelting; }

    public void setSmelting(ItemStack item) { smelting = item; }

    public ItemStack getFuel() { return fuel; }

    public void setFuel(ItemStack item) { fuel = item; }

    /** A fresh snapshot of the furnace, or null once the block holds no inventory. */
    @Override
    public InventoryHolder getHolder() { return block.getState() instanceof InventoryHolder h ? h : null; }
}
