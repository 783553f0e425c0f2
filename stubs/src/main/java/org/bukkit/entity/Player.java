// Stand-in for the Bukkit API: the one player, with a position, a line of sight and an item in hand.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Player extends CommandSender {

    private static final double EYE_HEIGHT = 1.62;

    private Location location;
    private Vector direction = new Vector(0, 0, 1);
    private ItemStack itemInHand;
    private boolean op;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    public Location getEyeLocation() { return location.clone().add(0, EYE_HEIGHT, 0); }

    public void teleport(Location to) { location = to; }

    /** Turns to look at the point. */
    public void lookAt(Location point) { direction = point.toVector().subtract(getEyeLocation().toVector()).normalize(); }

    public ItemStack getItemInHand() { return itemInHand; }

    public void setItemInHand(ItemStack item) { itemInHand = item; }

    public void setOp(boolean op) { this.op = op; }

    /** Follows plugin.yml's default for the permission: true, false, or op (also when undeclared). */
    @Override
    public boolean hasPermission(String permission) {
        String byDefault = Bukkit.getServer().getPermissionDefault(permission);
        return byDefault.equals("true") || op && !byDefault.equals("false");
    }

    /** The first block that is not AIR along the line of sight, within max blocks of the eyes. */
    public Block getTargetBlockExact(int max) {
        Location eye = getEyeLocation();
        for (double d = 0; d <= max; d += 0.05) {
            Block block = eye.clone().add(direction.clone().multiply(d)).getBlock();
            if (block.getType() != Material.AIR) return block;
        }
        return null;
    }
}
