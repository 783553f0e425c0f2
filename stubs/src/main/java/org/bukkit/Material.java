// Stand-in for the Bukkit API: the materials the plug-in names, plus an ore, a fuel and a plain block.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), IRON_ORE(true), COAL(false),
    DIAMOND(false), NETHERITE_INGOT(false), NETHERITE_BLOCK(true), NETHER_STAR(false),
    FURNACE(true), SMOKER(true), BLAST_FURNACE(true), BARREL(true);

    private final boolean block;

    Material(boolean block) { this.block = block; }

    public boolean isBlock() { return block; }
}
