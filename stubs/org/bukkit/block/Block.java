// Stand-in for the Bukkit API: a block of one type at x, y, z.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	
	private final Material type;
	private final int x, y, z;
	
	public Block(Material type, int x, int y, int z) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Material getType() {
		return type;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getZ() {
		return z;
	}
	
}
