// Stand-in for the Bukkit API: the data of a block that has no other properties.
package org.bukkit.block.data;

public class SimpleBlockData implements BlockData, Cloneable {

    @Override
    public SimpleBlockData clone() {
        try {
            return (SimpleBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
