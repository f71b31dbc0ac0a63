/*
 * Generates a complete random layout in its constructor, restarting the whole build after a
 * timeout. Each attempt clears the map, places non-touching rooms, joins each room centre to
 * another random centre with a corridor, then adds walls, interior doors, exterior doors and
 * computers, reporting progress through msgs. Each attempt gets MAX_DURATION milliseconds, and
 * after 100 attempts a RuntimeException ends generation.
 */
package com.torrenix.assaultsquad.misc;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import ssmith.lang.NumberFunctions;
import ssmith.util.IDisplayMessages;

public class DungeonV2 extends AbstractDungeon {

	private static final long MAX_DURATION = 60000;

	private ArrayList<Point> centres;
	private int max_room_size;

	public DungeonV2(IDisplayMessages msgs, int size, int rooms, int insets, int _MAX_ROOM_SIZE, int _ext_doors, int cpus) {
		super(size);

		max_room_size = _MAX_ROOM_SIZE;

		boolean ok = false;

		int attempts = 0;
		while (ok == false) {
			try {
				long run_until = System.currentTimeMillis() + MAX_DURATION;
				attempts++;
				if (attempts > 100) {
					throw new RuntimeException("Map generation ran out of retries.");
				}

				// Resets what a failed attempt left: fresh map squares, centres and
				// empty_interiors.
				super.clearMap();
				centres = new ArrayList();
				empty_interiors = new ArrayList();

				// Create rooms
				for (int r=1 ; r<=rooms ; r++) {
					// Since a room spans up to max_room_size+1 squares, this range keeps insets
					// clear at both edges: size 40, max 8, insets 2 gives an upper x of 29 and a
					// right edge of at most 37.
					int x = NumberFunctions.rnd(insets, size - max_room_size - insets - 1);
					int y = NumberFunctions.rnd(insets, size - max_room_size - insets - 1);
					int w = NumberFunctions.rnd(2, max_room_size);
					int h = NumberFunctions.rnd(2, max_room_size);

					// Check no room already there
					do {
						if (super.isThereARoomAt(x, y, w, h) == false) {
							msgs.displayMessage("Adding room " + r);
							super.createRoomByTopLeft(x, y, w, h);
							centres.add(new Point(x+(w/2), y+(h/2)));
							break;
						} else {
							x = NumberFunctions.rnd(insets, size - max_room_size - insets - 1);
							y = NumberFunctions.rnd(insets, size - max_room_size - insets - 1);
							w = NumberFunctions.rnd(2, max_room_size);
							h = NumberFunctions.rnd(2, max_room_size);							
						}
						// A room that never finds space ends the attempt only through this
						// timeout.
						if (run_until < System.currentTimeMillis()) {
							throw new TimeoutException();
						}
					} while (true);
				}

				// Draw corridors - randomly join every centre to another random one
				doors.clear();
				for (int i=0 ; i<centres.size() ; i++) {
					Point start = centres.get(i);
					Point end = centres.get(NumberFunctions.rnd(0, centres.size()-1));
					// Compares references, so with more than one room start is never joined to
					// itself; the size check stops an endless loop when there is only one.
					while (start == end && centres.size() > 1) {
						end = centres.get(NumberFunctions.rnd(0, centres.size()-1));
					}
					super.addCorridorAndDoors(start.x, start.y, end.x, end.y, false);
					msgs.displayMessage("Adding corridor " + (i+1));
				}

				msgs.displayMessage("Adding walls");
				addWalls();

				msgs.displayMessage("Adding interior doors");
				addDoors();

				msgs.displayMessage("Adding exterior doors");
				addExtDoors(_ext_doors, run_until);
				
				msgs.displayMessage("Adding computers");
				addComputers(cpus, run_until, msgs);

				msgs.displayMessage("Adding scenery");

				ok = true;
			} catch (TimeoutException ex) {
				msgs.displayMessage("Timeout.  Restarting...");
			}
		}

		msgs.displayMessage("Finished!");

	}

}
