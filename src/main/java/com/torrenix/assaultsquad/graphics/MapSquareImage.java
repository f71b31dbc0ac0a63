/*
 * Draws one map square in layers: the base bitmap, then any door, smoke, nerve gas or fire cloud,
 * console or medibay, route highlight and equipment, and finally the shadow chosen by MapNode.
 * Overlay bitmaps are static and loaded once for all squares. Each square picks one of four
 * rotations per cloud type, so neighbouring clouds differ. The route to highlight is also static:
 * setRoute sets it, and every square shares it until it expires.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.gui.BitmapComponent;
import ssmith.android.media.ImageFunctions;
import ssmith.android.util.ImageCache;
import ssmith.astar.WayPoints;
import ssmith.lang.NumberFunctions;

public class MapSquareImage extends BitmapComponent {

	/**
	 * Ten percent of a square. Clouds reach this far past each edge, and consoles are inset by it;
	 * with SQ_SIZE 64 it is 6.4 px, making cloud bitmaps 76.8 px wide.
	 */
	private static final float CPU_INSET = Statics.SQ_SIZE*0.10f;
	
	private static Bitmap bmp_door_lr_open, bmp_door_lr_closed;
	private static Bitmap bmp_door_ud_open, bmp_door_ud_closed;
	private static Bitmap bmp_cpu, bmp_medibay, bmp_cpu_destroyed;
	private static Bitmap route_highlighter;
	private static Bitmap potential_route_highlighter;
	private static Bitmap bmp_fire1, bmp_fire2, bmp_fire3, bmp_fire4;
	private static Bitmap bmp_smoke1, bmp_smoke2, bmp_smoke3, bmp_smoke4;
	private static Bitmap bmp_nerve_gas1, bmp_nerve_gas2, bmp_nerve_gas3, bmp_nerve_gas4;
	/**
	 * Written by setRoute and read by every square's doDraw; the first square drawn after expiry
	 * clears it for all.
	 */
	private static WayPoints route;
	private static long route_expiry_date;
	private static boolean actual_route = false;
	/**
	 * Alpha 100 of 255 makes route highlights see-through.
	 */
	private static Paint draw_dest_paint = new Paint();

	private GameModule game;
	private MapSquare sq;
	public int x, y;

	/**
	 * Set by MapNode after construction; it stays null for squares without a shadow.
	 */
	public Bitmap bmp_shad;
	public float shad_offset_x, shad_offset_y;
	private Bitmap bmp_nerve_gas, bmp_smoke, bmp_fire;

	/**
	 * Runs from every constructor, but only the closed left-right door bitmap is checked, so the
	 * whole set is reloaded only when that one is missing or recycled.
	 */
	private static void CreateBitmaps(ImageCache img_cache) {
		draw_dest_paint.setARGB(100, 255, 255, 255);
		
		if (bmp_door_lr_closed == null || bmp_door_lr_closed.isRecycled()) {
			bmp_door_lr_closed = img_cache.getImage(R.drawable.door_lr, Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
			bmp_door_ud_closed = img_cache.getImage(R.drawable.door_ud, Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
			bmp_door_lr_open = img_cache.getImage(R.drawable.door_lr_open, Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
			bmp_door_ud_open = img_cache.getImage(R.drawable.door_ud_open, Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);

			bmp_nerve_gas1 = img_cache.getImage(R.drawable.nerve_gas, Statics.SQ_SIZE+CPU_INSET*2f, Statics.SQ_SIZE+CPU_INSET*2f);
			// Each variant is the previous one turned a further 90 degrees, giving 0, 90, 180 and
			// 270 degree versions.
			bmp_nerve_gas2 = ImageFunctions.Rotate(bmp_nerve_gas1, 90, false);
			bmp_nerve_gas3 = ImageFunctions.Rotate(bmp_nerve_gas2, 90, false);
			bmp_nerve_gas4 = ImageFunctions.Rotate(bmp_nerve_gas3, 90, false);

			bmp_smoke1 = img_cache.getImage(R.drawable.smoke, Statics.SQ_SIZE+CPU_INSET*2f, Statics.SQ_SIZE+CPU_INSET*2f);
			bmp_smoke2 = ImageFunctions.Rotate(bmp_smoke1, 90, false);
			bmp_smoke3 = ImageFunctions.Rotate(bmp_smoke2, 90, false);
			bmp_smoke4 = ImageFunctions.Rotate(bmp_smoke3, 90, false);

			bmp_fire1 = img_cache.getImage(R.drawable.fire, Statics.SQ_SIZE+CPU_INSET*2f, Statics.SQ_SIZE+CPU_INSET*2f);
			bmp_fire2 = ImageFunctions.Rotate(bmp_fire1, 90, false);
			bmp_fire3 = ImageFunctions.Rotate(bmp_fire2, 90, false);
			bmp_fire4 = ImageFunctions.Rotate(bmp_fire3, 90, false);

			// Console images are two insets narrower than a square but two insets taller, so they
			// rise above the square's top edge when drawn.
			bmp_cpu = img_cache.getImage(R.drawable.computerconsole1, Statics.SQ_SIZE-CPU_INSET*2f, Statics.SQ_SIZE+CPU_INSET*2f);
			bmp_medibay = img_cache.getImage(R.drawable.medibay, Statics.SQ_SIZE-CPU_INSET*2f, Statics.SQ_SIZE+CPU_INSET*2f);
			bmp_cpu_destroyed = img_cache.getImage(R.drawable.damaged_computer, Statics.SQ_SIZE-CPU_INSET*2f, Statics.SQ_SIZE-CPU_INSET*2f);
			route_highlighter = img_cache.getImage(R.drawable.dest_highlighter, Statics.SQ_SIZE-CPU_INSET*2f, Statics.SQ_SIZE-CPU_INSET*2f);
			
			potential_route_highlighter = img_cache.getImage(R.drawable.potential_dest_highlighter, Statics.SQ_SIZE-CPU_INSET*2f, Statics.SQ_SIZE-CPU_INSET*2f);

		}
	}


	public MapSquareImage(GameModule game_, String name, MapSquare _sq, Bitmap _bmp, int map_x, int map_y) {
		super(name, name, _bmp);

		sq = _sq;
		x = map_x;
		y = map_y;
		game = game_;
		
		CreateBitmaps(GameModule.img_cache);
		
		Bitmap bmp;
		// Any result other than 1 to 3 falls to the fourth variant.
		switch (NumberFunctions.rnd(1, 4)) {
		case 1:
			bmp = bmp_nerve_gas1;
			break;
		case 2:
			bmp = bmp_nerve_gas2;
			break;
		case 3:
			bmp = bmp_nerve_gas3;
			break;
		default:
			bmp = bmp_nerve_gas4;
			break;
		}
		bmp_nerve_gas = bmp;
		
		switch (NumberFunctions.rnd(1, 4)) {
		case 1:
			bmp = bmp_smoke1;
			break;
		case 2:
			bmp = bmp_smoke2;
			break;
		case 3:
			bmp = bmp_smoke3;
			break;
		default:
			bmp = bmp_smoke4;
			break;
		}
		bmp_smoke = bmp;
		
		switch (NumberFunctions.rnd(1, 4)) {
		case 1:
			bmp = bmp_fire1;
			break;
		case 2:
			bmp = bmp_fire2;
			break;
		case 3:
			bmp = bmp_fire3;
			break;
		default:
			bmp = bmp_fire4;
			break;
		}
		bmp_fire = bmp;


	}
	
	
	public static void setRoute(WayPoints _route, boolean actual) {
		route = _route;
		// The highlight lasts 3000 ms from this call; actual selects the solid route image over
		// the potential one.
		route_expiry_date = System.currentTimeMillis() + 3000;
		actual_route = actual;
	}
	
	
	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		// The base tile is drawn first so every overlay below is painted over it.
		super.doDraw(g, cam, interpol);

		if (sq.door_type > 0) {
			// Door type 2 uses the left-right images and type 1 the up-down ones; other positive
			// types draw no door.
			if (sq.door_type == 2) {
				if (sq.isDoorClosed()) {
					g.drawBitmap(bmp_door_lr_closed, world_bounds.left - cam.left, world_bounds.top - cam.top, paint);
				} else {
					g.drawBitmap(bmp_door_lr_open, world_bounds.left - cam.left, world_bounds.top - cam.top, paint);
				}
			} else if (sq.door_type == 1) {
				if (sq.isDoorClosed()) {
					g.drawBitmap(bmp_door_ud_closed, world_bounds.left - cam.left, world_bounds.top - cam.top, paint);
				} else {
					g.drawBitmap(bmp_door_ud_open, world_bounds.left - cam.left, world_bounds.top - cam.top, paint);
				}
			}
		}

		if (sq.smoke_type == MapSquare.SmokeType.NERVE_GAS) {
			// Shifted up and left by one inset so the enlarged cloud overhangs the square equally
			// on all sides.
			g.drawBitmap(bmp_nerve_gas, world_bounds.left - cam.left - CPU_INSET, world_bounds.top - cam.top - CPU_INSET, paint);
		} else if (sq.smoke_type == MapSquare.SmokeType.SMOKE) {
			g.drawBitmap(bmp_smoke, world_bounds.left - cam.left - CPU_INSET, world_bounds.top - cam.top - CPU_INSET, paint);
		} else if (sq.smoke_type == MapSquare.SmokeType.FIRE) {
			g.drawBitmap(bmp_fire, world_bounds.left - cam.left - CPU_INSET, world_bounds.top - cam.top - CPU_INSET, paint);
		}
		
		// Major type 2 squares hold a console or medibay; an intact square with any other cpu type
		// throws.
		if (sq.major_type == 2) {
			if (sq.isDestroyed() == false) {
				switch (sq.cpu_type) {
				case NORMAL:
					g.drawBitmap(bmp_cpu, world_bounds.left - cam.left + CPU_INSET, world_bounds.top - cam.top - CPU_INSET*2f, paint);
					break;
				case MEDI_BAY:
					g.drawBitmap(bmp_medibay, world_bounds.left - cam.left + CPU_INSET, world_bounds.top - cam.top - CPU_INSET*2f, paint);
					break;
				default:
					throw new RuntimeException("Unknown owner: " + sq.owner_side);
				}
			} else {
				// The destroyed image is inset on both axes, so it stays inside the square.
				g.drawBitmap(bmp_cpu_destroyed, world_bounds.left - cam.left + CPU_INSET, world_bounds.top - cam.top + CPU_INSET, paint);
			}

		}
		
		if (route != null) {
			if (route_expiry_date < System.currentTimeMillis()) {
				route = null;
			} else {
				// The highlight is drawn only on squares that lie on the route.
				if (route.contains(x, y)) {
					if (actual_route) {
						g.drawBitmap(route_highlighter, world_bounds.left - cam.left + CPU_INSET, world_bounds.top - cam.top + CPU_INSET, draw_dest_paint);
					} else {
						g.drawBitmap(potential_route_highlighter, world_bounds.left - cam.left + CPU_INSET, world_bounds.top - cam.top + CPU_INSET, draw_dest_paint);
					}
				}
			}
		}
		
		
		// Showing equipment
		if (sq.hasEquipment()) {
			for (EquipmentData eq : sq.equipment) {
				g.drawBitmap(eq.bmp, this.world_bounds.left - cam.left, this.world_bounds.top - cam.top, this.paint);
			}
		}

		// The shadow is drawn last, on top of every other layer, at the offset MapNode set.
		if (bmp_shad != null) {
			g.drawBitmap(bmp_shad, world_bounds.left - cam.left + shad_offset_x, world_bounds.top - cam.top + shad_offset_y, paint);
		}

	}




}
