// Stand-in for the Bukkit API: the stand-in world never unloads, so every chunk is loaded.
package org.bukkit;

public class Chunk {

    public boolean isLoaded() { return true; }
}
