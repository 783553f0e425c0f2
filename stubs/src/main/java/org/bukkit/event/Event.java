// Stand-in for the Bukkit API: an event that goes to the listeners' handlers.
package org.bukkit.event;

public abstract class Event {
}
