/*
 * Holds per-game settings such as the map, our side, the mission and the difficulty. It also holds
 * a moonbase power level: the constructor and retryGame reset it to 50, and decMoonbasePower keeps
 * it within 0 to 100.
 */
package com.torrenix.assaultsquad.data;

import com.torrenix.assaultsquad.missions.AbstractMission;

public final class GameData {

	public int map_id = -1, map_size;
	public String map_name;
	public int our_side = 1;
	public AbstractMission mission;
	public int difficulty = 0;
	public byte is_advanced = 0;
	
	private float moonbase_power;

	
	public GameData() {
		retryGame();
		
	}
	
	
	public void retryGame() {
		moonbase_power = 50f;
	}
	
	
	public boolean areSidesFriends(int side1, int side2) {
		return side1 == side2;
	}
	
	
	/**
	 * Any side other than 1 maps to 1, so only sides 1 and 2 pair up as enemies.
	 */
	public static int getEnemySide(int our_side) {
		if (our_side == 1) {
			return 2;
		} else {
			return 1;
		}
	}
	
	
	public boolean isPlayerInGame() {
		return this.our_side >= 1;
	}
	
	
	public int getMoonbasePower() {
		return (int)moonbase_power;
	}
	
	
	public void decMoonbasePower(float amt) {
		// A negative amount raises the power instead. For example, 95 minus -10 gives 105, which
		// is clamped to 100.
		this.moonbase_power -= amt;
		this.moonbase_power = Math.min(100f, this.moonbase_power);
		this.moonbase_power = Math.max(0, this.moonbase_power);
	}

}
