/*
 * Models one map square as a Point at its grid coordinates. It holds the square's texture, door,
 * smoke and destruction state, and optional lists of equipment lying on it and units standing on
 * it. Squares use the shared static game to join its processing loop: opening a door or adding
 * smoke registers the square, and closing the door or clearing smoke unregisters it. process
 * counts how long a door has been open and now and then spreads smoke. setDestroyed and
 * setUndestroyed notify the mission and rebuild the map model, and game must be assigned before
 * any of these calls.
 */
package com.torrenix.assaultsquad.data;

import android.graphics.Point;

import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.game.TextureStateCache;
import com.torrenix.assaultsquad.graphics.SlidingDoor;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.util.ArrayList;
import java.util.Iterator;

import ssmith.lang.NumberFunctions;

public final class MapSquare extends Point implements IProcessable {
	
	public static enum SmokeType { NONE, SMOKE, NERVE_GAS, FIRE };
	public static enum CPUType { NORMAL, MEDI_BAY };
	
	/**
	 * OPEN_DURATION is compared with the running total of interpol values, while
	 * CHECK_SMOKE_DURATION is added to System.currentTimeMillis.
	 */
	private static final long OPEN_DURATION = 5000;
	private static final long CHECK_SMOKE_DURATION = 2000;
	
	/**
	 * Shared by every square and needed by process, setSmoke, the door methods and the destroy
	 * methods.
	 */
	public static GameModule game;
	public static MapSquare select_sq;

	public int scenery_code;
	public int texture_code;
	/**
	 * Null whenever no equipment lies here. addEquipment creates the list, and removeEquipment
	 * sets it back to null once it is empty.
	 */
	public ArrayList<EquipmentData> equipment; // Only equipment lying on this square
	public byte door_type = -1, major_type;
	public byte deploy_sq_side = -1, escape_hatch_side = -1;
	public short raised_texture_code;
	public SmokeType smoke_type = SmokeType.NONE;
	public CPUType cpu_type = CPUType.NORMAL;
	private long next_check_smoke_time;
	
	/**
	 * Created on the first addUnit call and never reset to null. getFirstUnit removes entries that
	 * are no longer deployed.
	 */
	private ArrayList<UnitData> units; // Can hold more than one unit
	private boolean destroyed = false;
	private boolean door_open = false;
	/**
	 * Despite its name, this counts up from 0 after the door opens, and closeDoor resets it to
	 * delay closing.
	 */
	private long door_open_time_remaining;
	/**
	 * When this is null, opening and closing change only door_open and play no animation.
	 */
	private SlidingDoor door;
	public byte owner_side;
	
	
	public MapSquare(int x, int y) {
		// Defaults to major type 0, no deploy or escape side, a closed door, not destroyed, no
		// smoke and owner side -1.
		this(0, x, y, (byte)-1, (byte)-1, (short)0, false, (byte)0, (short)0, SmokeType.NONE, (byte)-1);
	}
	
	
	public MapSquare(int type, int x, int y, short texture_code) {
		this(type, x, y, (byte)-1, (byte)-1, texture_code, false, (byte)0, (short)0, SmokeType.NONE, (byte)-1);
	}
	
	
	public MapSquare(int _major_type, int _x, int _y, byte _deploy_sq_side, byte _escape_hatch_side, short _texture_code, boolean _destroyed, byte _doorway, short _raised_texture_code, SmokeType _smoke, byte _owner_side) {
		super(_x, _y);
		this.major_type = (byte)_major_type;
		this.destroyed = _destroyed;
		// Only a doorway value of exactly 1 starts the door open.
		this.door_open = (_doorway == 1);
		this.deploy_sq_side = _deploy_sq_side;
		this.escape_hatch_side = _escape_hatch_side;
		this.texture_code = _texture_code;
		this.raised_texture_code = _raised_texture_code;
		this.smoke_type = _smoke;
		this.owner_side = _owner_side;
	}
	
	
	public String toString() {
		return "Mapsquare (" + this.x + ", " + this.y + ")";
	}
	

	public void addEquipment(EquipmentData _equipment) {
		if (this.equipment == null) {
			this.equipment = new ArrayList<EquipmentData>(5);
		}
		this.equipment.add(_equipment);
	}
	
	
	/**
	 * The list is dereferenced without a null check, so call this only after the list exists.
	 * Emptying the list resets it to null, which keeps hasEquipment and the other null tests
	 * consistent.
	 */
	public void removeEquipment(EquipmentData _equipment) {
		this.equipment.remove(_equipment);
		if (this.equipment.size() == 0) {
			this.equipment = null;
		}
	}


	public ArrayList<EquipmentData> getEquipment_MaybeNULL() {
		return this.equipment;
	}
	
	
	public boolean contains(EquipmentData equipment) {
		return this.equipment != null ? this.equipment.contains(equipment) : false;
	}
	
	
	/**
	 * Builds a comma-separated list: two visible items A and B give "A, B, ", which is trimmed to
	 * "A, B". In advanced mode, items this side has never seen are skipped. With no items, or none
	 * visible, the result is an empty string.
	 */
	public String getListOfEquipment(int advanced, int side, boolean detailed) {
		if (this.equipment != null) {			
			StringBuffer str = new StringBuffer();
			for (int i=0 ; i<this.equipment.size() ; i++) {
				EquipmentData eq = this.equipment.get(i);
				if (advanced == 1 && eq.seen_by_side[side] == 0) {
					// Do not display if side has never seen it
				} else {
					str.append(eq.getName(detailed) + ", ");
				}
			}
			if (str.length() > 2) {
				str.delete(str.length()-2, str.length());
			}
			
			return str.toString();
		}
		return "";
	}


	public boolean containsType(EquipmentTypesTable.EquipmentType type) {
		if (this.equipment != null) {			

			for (int i=0 ; i<this.equipment.size() ; i++) {
				EquipmentData eq = this.equipment.get(i);
				if (eq.type == type) {
					return true;
				}
			}
		}
		return false;
	}


	public boolean hasEquipment() {
		return this.equipment != null && this.equipment.size() > 0;
	}


	@Override
	public void process(long interpol) {
		// Door time advances only while the door is open. closeDoor then either closes the door or
		// resets the count, so an occupied doorway is tried again after another full
		// OPEN_DURATION.
		if (this.door_open) {
			this.door_open_time_remaining += interpol;
			if (this.door_open_time_remaining > OPEN_DURATION) {
				this.closeDoor();
			}
		}
		
		// This check runs at most once per CHECK_SMOKE_DURATION milliseconds, whatever the
		// interpol value.
		if (this.next_check_smoke_time < System.currentTimeMillis()) {
			this.next_check_smoke_time = System.currentTimeMillis() + CHECK_SMOKE_DURATION;
			if (this.smoke_type != SmokeType.NONE) {
				int chance = NumberFunctions.rnd(1, 20);
				// Spreading needs a roll of 2 or 3 from rnd(1, 20). Both offsets must also be
				// non-zero, so smoke only ever spreads to one of the four diagonal neighbours.
				if (chance == 2 || chance == 3) {
					int xx = NumberFunctions.rnd(-1, 1);
					int yy = NumberFunctions.rnd(-1, 1);
					if (xx != 0 && yy != 0) {
						MapSquare sq = game.mapdata.getMapSq_MaybeNULL(this.x+xx, this.y+yy);
						if (sq != null) {
							// setSmoke returns false for a square whose major type is not 1, so
							// such squares are never added to the process list here.
							if (sq.setSmoke(this.smoke_type)) {
								game.addToProcess(sq);
							}
						}
					}
				}
			}
		}

	}


	/**
	 * Changing the smoke type registers the square with the game, or unregisters it when the new
	 * type is NONE. A square of major type 1 returns true even if it already had this type. Any
	 * other square is left unchanged and returns false.
	 */
	public boolean setSmoke(SmokeType smoke) {
		boolean result = true;
		
		if (this.major_type == 1) {		
			if (this.smoke_type != smoke) {
				if (smoke == SmokeType.NONE) {
					game.removeFromProcess(this);

				} else {
					game.addToProcess(this);
				}
				this.smoke_type = smoke;
			}
		} else {
			result = false;
		}
		
		return result;
	}
	

	public void closeDoor() {
		// Equipment or units on the square reset the timer instead of closing the door, so it
		// stays open for another OPEN_DURATION.
		if (this.hasEquipment()) {
			this.door_open_time_remaining = 0; // Stay open for a bit longer
		} else if (this.hasUnits() || (this.equipment!= null && this.equipment.size() > 0)) {
			this.door_open_time_remaining = 0; // Don't close if occupied
		} else {
			this.door_open = false;
			game.removeFromProcess(this);
			if (door != null) {
				// Both halves of the sliding door animate together through opposite.
				this.door.startClosing();
				this.door.opposite.startClosing();
			}			
		}
	}
	
	
	public boolean hasUnits() {
		return (this.units != null && this.units.size() > 0);
	}


	public boolean isDoorOpen() {
		return this.door_open;
	}
	
	
	public boolean isDoorClosed() {
		return !this.door_open;
	}


	public void openDoor() {
		this.door_open = true;
		// Restarts the open timer even when the door is already open, so opening it again keeps it
		// open for longer.
		this.door_open_time_remaining = 0;

		if (this.door != null) {
			this.door.startOpening();
			this.door.opposite.startOpening();
		}
		game.addToProcess(this);
	}


	/**
	 * A side of 0 or below matches any side. Units whose status is no longer ST_DEPLOYED are
	 * removed during the scan, so this lookup also prunes stale entries. Returns null if no unit
	 * matches.
	 */
	public UnitData getFirstUnit(int side) {
		if (this.units != null) {
			Iterator<UnitData> it = this.units.iterator();
			while (it.hasNext()) {
				UnitData unit = it.next();
				if (unit.getStatus() != UnitsTable.UnitStatus.ST_DEPLOYED) {
					// Drop units that are no longer deployed
					it.remove();
				} else {
					if (side <= 0 || unit.getSide() == side) {
						return unit;
					}
				}
			}
		}
		return null;
	}


	public void addUnit(UnitData unit) {
		if (this.units == null) {
			this.units = new ArrayList<>();
		}
		this.units.add(unit);
	}
	
	
	/**
	 * Requires the list that addUnit creates.
	 */
	public void removeUnit(UnitData unit) {
		this.units.remove(unit);
	}

	
	public boolean isDestroyed() {
		return this.destroyed;
	}

	
	/**
	 * Acts only once until setUndestroyed clears the flag. A square of major type 3 becomes major
	 * type 1 with a random rubble texture. The map model is rebuilt in every case.
	 */
	public void setDestroyed() {
		if (this.destroyed == false) {
			this.destroyed = true;
			if (this.major_type == 2) {
				game.addToHUD("Computer destroyed");
				game.mission.computerDestroyed(game, this);
			} else if (this.major_type == 3) { 
				this.major_type = 1;
				this.texture_code = TextureStateCache.GetRandomRubbleTex();
			}
			game.createMapModel();
		}

	}

	
	/**
	 * Only major type 2 squares report to the HUD and the mission. The type and texture changes
	 * made by setDestroyed are not reversed, so a former type 3 square stays type 1.
	 */
	public void setUndestroyed() {
		if (this.destroyed == true) {
			this.destroyed = false;
			if (this.major_type == 2) {
				game.addToHUD("Computer repaired");
				game.mission.computerUndestroyed(game, this);
			}
			game.createMapModel();
		}
	}


	@Override
	public boolean freezeOnPause() {
		return true;
	}


	/**
	 * A type 3 square stops casting a shadow once setDestroyed converts it to type 1.
	 */
	public boolean castsShadow() {
		return this.major_type == 3 || major_type == 2;
	}

	
}
