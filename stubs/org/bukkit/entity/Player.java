// Stand-in for the Bukkit API: a player with a name and a total experience.
package org.bukkit.entity;

public class Player {
	
	private final String name;
	private int totalExperience;
	
	public Player(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void giveExp(int amount) {
		totalExperience += amount;
	}
	
	public int getTotalExperience() {
		return totalExperience;
	}
	
}
