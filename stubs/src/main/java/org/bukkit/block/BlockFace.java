// Stand-in for the Bukkit API: the horizontal faces a furnace can face.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST
}
