/*
 * Describes one item of equipment, whether it lies on a map square or is carried by a unit, with
 * its combat stats, ammo and a use cooldown. Instances come only from Factory. Factory maps each
 * supported type to Factory_Gun or Factory_Misc, and both load an icon scaled to 70% of a map
 * square. checkAndSetIfCanBeUsed limits repeated use by storing the next allowed time.
 * equipmentDestroyed detaches the item from its unit and its GameObject model unless the item is
 * flagged indestructable.
 */
package com.torrenix.assaultsquad.data;

import android.graphics.Bitmap;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.graphics.GameObject;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;

import ssmith.lang.NumberFunctions;

public final class EquipmentData {
	
	public EquipmentTypesTable.EquipmentType type;
	public byte weight;
	public byte range_sq; // If used directly
	public int ammo_type_id; // For a gun
	public byte ammo_capacity; // Only if gun
	public boolean explodes; // Only if explosive
	public boolean primed; // Only if explosive
	public int explode_turns; // Only if explosive
	public int explosion_rad, explosion_dam; // Only if explosive
	public int shot_damage;
	public int cc_damage; // If used as melee weapon
	public byte cc_acc; // If used as melee weapon
	public byte aimed_shot_acc; // If shot with
	/**
	 * Indexed by side number. MapSquare.getListOfEquipment hides the item from a side whose entry
	 * is 0, so side values must be 0 to 4.
	 */
	public byte[] seen_by_side = new byte[5];
	public byte indestructable;
	public GameObject model;
	public boolean destroyed;

	private String detailed_name, name;
	private int ammo;
	/**
	 * Both are in milliseconds and are based on System.currentTimeMillis. useage_interval stays 0
	 * for items built by Factory_Misc.
	 */
	private long time_next_available, useage_interval;
	public Bitmap bmp;
	
	private UnitData unit; // Only if stored in a unit's inventory

	private EquipmentData() {
		super();
		
		// Starting the clock at the current time means the first use succeeds once the millisecond
		// clock has moved on, because the check is strictly less-than.
		time_next_available = System.currentTimeMillis();
	}
	
	
	/**
	 * An unsupported type throws IllegalArgumentException rather than returning null.
	 */
	public static EquipmentData Factory(EquipmentTypesTable.EquipmentType type) {
		EquipmentData eq = null;
		switch (type) {
		case HUMAN_CORPSE1:
			eq = Factory_Misc(type, "Corpse", "Corpse", R.drawable.corpse1);
			break;
			
		case HUMAN_CORPSE2:
			eq = Factory_Misc(type, "Corpse", "Corpse", R.drawable.corpse2);
			break;
			
		case GUN_SP30:
			// This gives the pistol 1000 rounds, 5 damage per shot and a 1000 ms interval between
			// uses.
			eq = Factory_Gun(type, "SP-30 Pistol", 1000, 5, 1000, R.drawable.sp30);
			break;

		case BATTERY:
			eq = Factory_Misc(type, "Battery", "Battery - collect this to increase moonbase power", R.drawable.resources);
			break;

		case MEDIKIT:
			eq = Factory_Misc(type, "Medikit", "Medikit - A unit will use this automatically if wounded.", R.drawable.medikit);
			break;

		default:
			throw new IllegalArgumentException("Unknown type: " + type);
		}

		return eq;
	}

	
	/**
	 * reload_time becomes useage_interval, the cooldown that checkAndSetIfCanBeUsed enforces.
	 * ammo_capacity and range_sq keep their default values.
	 */
	private static EquipmentData Factory_Gun(EquipmentTypesTable.EquipmentType type, String name, int ammo, int shot_damage, long reload_time, int img_res) {
		EquipmentData eq = new EquipmentData();
		eq.type = type;
		eq.name = name;
		eq.detailed_name = name;
		eq.ammo = ammo;
		eq.useage_interval = reload_time;
		eq.shot_damage = shot_damage;
		eq.bmp = Statics.img_cache.getImage(img_res, (Statics.SQ_SIZE*0.7f), (Statics.SQ_SIZE*0.7f));
		return eq;
	}
	
	
	/**
	 * Leaves ammo and useage_interval at 0, so these items have no cooldown beyond the rnd(-100,
	 * 100) offset.
	 */
	private static EquipmentData Factory_Misc(EquipmentTypesTable.EquipmentType type, String name, String dname, int img_res) {
		EquipmentData eq = new EquipmentData();
		eq.type = type;
		eq.name = name;
		eq.detailed_name = dname;
		eq.bmp = Statics.img_cache.getImage(img_res, (Statics.SQ_SIZE*0.7f), (Statics.SQ_SIZE*0.7f));
		return eq;
	}

	
	@Override
	public String toString() {
		return "Equipment: " + name + " (unit: " + unit + ") " + (destroyed ? "D" : "-");
	}

	
	/**
	 * Returns true and books the next slot only when the stored time has passed. For example, an
	 * SP-30 used at time T next becomes usable at T + 1000 plus an offset from rnd(-100, 100). A
	 * false result leaves the timer unchanged.
	 */
	public boolean checkAndSetIfCanBeUsed() {
		boolean can_use = time_next_available < System.currentTimeMillis();
		if (can_use) {
			time_next_available = System.currentTimeMillis() + useage_interval + NumberFunctions.rnd(-100, 100);
		}
		return can_use;
	}

	public String getName(boolean detailed) {
		return (detailed ? detailed_name : name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public UnitData getUnit() {
		return unit;
	}
	
	public void removeFromUnit() {
		unit = null;
	}


	public void setUnit(UnitData unit) {
		this.unit = unit;
	}


	public int getAmmo() {
		return ammo;
	}


	public byte getAmmoCapacity() {
		return ammo_capacity;
	}


	/**
	 * No bound is applied in either direction here; any limit against getAmmoCapacity is left to
	 * the caller.
	 */
	public void decAmmo() {
		this.ammo--;
	}


	public void incAmmo() {
		this.ammo++;
	}


	public void setAmmo(byte ammo) {
		this.ammo = ammo;
	}


	/**
	 * An item with a non-zero indestructable value ignores this call. Otherwise only the unit
	 * link, the destroyed flag and the model are changed, and no MapSquare equipment list is
	 * touched.
	 */
	public void equipmentDestroyed(GameModule main) {
		if (indestructable == 0) {
			this.unit = null;
			this.destroyed = true;
			if (this.model != null) {
				this.model.removeFromParent();
			}
		}
	}
	
}
