// Stand-in for the Bukkit API: who runs a command. As it stands it is the console, which has every
// permission; messages to it are printed with its name.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {

    private final String name;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + message); }

    public boolean hasPermission(String permission) { return true; }
}
