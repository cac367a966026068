// Stand-in for the Bukkit API: the block types that the default config.yml and the README's example use.
package org.bukkit;

public enum Material {
	STONE, DIRT, COAL_ORE, IRON_ORE, DIAMOND_ORE
}
