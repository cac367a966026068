// Stand-in for the Bukkit API: the priority that an @EventHandler names.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
