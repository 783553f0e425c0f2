// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Overwrites any earlier server; Bukkit's public setServer refuses a second one.
     */
    static void setServer(Server running) { server = running; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }

    public static Recipe getRecipe(NamespacedKey key) { return server.getRecipe(key); }

    public static boolean removeRecipe(NamespacedKey key) { return server.removeRecipe(key); }
}
