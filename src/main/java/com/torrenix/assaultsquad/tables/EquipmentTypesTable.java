package com.torrenix.assaultsquad.tables;

/**
 * The types of item a unit can carry or find on the map.
 */
public final class EquipmentTypesTable {

	public static enum EquipmentType {
		GUN_SP30, MEDIKIT, BATTERY, HUMAN_CORPSE1, HUMAN_CORPSE2, EGG, AMMO_CLIP
	};

}
