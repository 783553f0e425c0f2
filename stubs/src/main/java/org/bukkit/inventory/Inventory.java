// Stand-in for the Bukkit API: an inventory and the block state that holds it.
package org.bukkit.inventory;

public interface Inventory {

    InventoryHolder getHolder();
}
