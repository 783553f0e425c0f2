// Stand-in for the Bukkit API: a hopper is about to move an item into an inventory.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryMoveItemEvent extends Event {

    private final Inventory destination;

    public InventoryMoveItemEvent(Inventory destination) { this.destination = destination; }

    public Inventory getDestination() { return destination; }
}
