/*
 * Draws one unit as a sprite one map square in size. The sprite is picked from eight direction
 * images, and the currently selected unit gets a ring under it. Factory maps the unit's model type
 * to eight drawable ids, and the constructor loads them at square size through the image cache.
 * setImageFromDir then switches the shown image from the signs of a movement step, and doDraw
 * turns the sprite's world bounds into screen positions by subtracting the camera's left and top.
 */
package com.torrenix.assaultsquad.graphics.units;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.graphics.GameObject;
import com.torrenix.assaultsquad.graphics.SelectMapSquareHighlighter;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

/**
 * A unit's sprite on the map, one square in size, facing one of eight directions.
 */
public class AbstractUnit extends GameObject {

	/**
	 * Image index by [sign of dy + 1][sign of dx + 1], for images in the order n, ne, e, se, s, sw,
	 * w, nw. -1 (no movement) keeps the current image.
	 */
	private static final int[][] DIR_IDX = {{7, 0, 1}, {6, -1, 2}, {5, 4, 3}};

	/**
	 * Static and shared by every unit sprite, since only the current unit draws it and one
	 * instance is enough.
	 */
	private static SelectMapSquareHighlighter highlighter = new SelectMapSquareHighlighter();

	/**
	 * Compared by reference with game.current_unit in doDraw to decide whether this sprite gets
	 * the ring.
	 */
	public UnitData unit_data;
	/**
	 * The eight direction images in the order n, ne, e, se, s, sw, w, nw, which DIR_IDX indexes
	 * into.
	 */
	private Bitmap[] bmps = new Bitmap[8];
	/**
	 * The image drawn now; it is always one entry of bmps.
	 */
	private Bitmap bmp;

	/**
	 * Picks the images for the unit's model type. Any model type not listed throws.
	 */
	public static AbstractUnit Factory(GameModule game, UnitData unit) {
		// Each array must list its images in the n, ne, e, se, s, sw, w, nw order, or DIR_IDX will
		// pick the wrong facing.
		int[] imgs;
		switch (unit.model_type) {
		case MT_MALE_SIDE_1:
			imgs = new int[] {R.drawable.human_s1_n, R.drawable.human_s1_ne, R.drawable.human_s1_e, R.drawable.human_s1_se, R.drawable.human_s1_s, R.drawable.human_s1_sw, R.drawable.human_s1_w, R.drawable.human_s1_nw};
			break;
		case MT_MALE_SIDE_2:
			imgs = new int[] {R.drawable.human_s2_n, R.drawable.human_s2_ne, R.drawable.human_s2_e, R.drawable.human_s2_se, R.drawable.human_s2_s, R.drawable.human_s2_sw, R.drawable.human_s2_w, R.drawable.human_s2_nw};
			break;
		case MT_MALE_SIDE_3:
			imgs = new int[] {R.drawable.human_s3_n, R.drawable.human_s3_ne, R.drawable.human_s3_e, R.drawable.human_s3_se, R.drawable.human_s3_s, R.drawable.human_s3_sw, R.drawable.human_s3_w, R.drawable.human_s3_nw};
			break;
		case MT_MALE_SIDE_4:
			imgs = new int[] {R.drawable.human_s4_n, R.drawable.human_s4_ne, R.drawable.human_s4_e, R.drawable.human_s4_se, R.drawable.human_s4_s, R.drawable.human_s4_sw, R.drawable.human_s4_w, R.drawable.human_s4_nw};
			break;
		case MT_SCIENTIST:
			imgs = new int[] {R.drawable.sterner_n, R.drawable.sterner_ne, R.drawable.sterner_e, R.drawable.sterner_se, R.drawable.sterner_s, R.drawable.sterner_sw, R.drawable.sterner_w, R.drawable.sterner_nw};
			break;
		case MT_ALIEN_TYRANT:
			imgs = new int[] {R.drawable.alien_n, R.drawable.alien_ne, R.drawable.alien_e, R.drawable.alien_se, R.drawable.alien_s, R.drawable.alien_sw, R.drawable.alien_w, R.drawable.alien_nw};
			break;
		case MT_QUEEN_ALIEN:
			imgs = new int[] {R.drawable.queen_n, R.drawable.queen_ne, R.drawable.queen_e, R.drawable.queen_se, R.drawable.queen_s, R.drawable.queen_sw, R.drawable.queen_w, R.drawable.queen_nw};
			break;
		case MT_CRAB:
			imgs = new int[] {R.drawable.fire_ant_n, R.drawable.fire_ant_ne, R.drawable.fire_ant_e, R.drawable.fire_ant_se, R.drawable.fire_ant_s, R.drawable.fire_ant_sw, R.drawable.fire_ant_w, R.drawable.fire_ant_nw};
			break;
		case MT_ZOMBIE:
			imgs = new int[] {R.drawable.zombie_n, R.drawable.zombie_ne, R.drawable.zombie_e, R.drawable.zombie_se, R.drawable.zombie_s, R.drawable.zombie_sw, R.drawable.zombie_w, R.drawable.zombie_nw};
			break;
		case MT_CLONE:
			imgs = new int[] {R.drawable.clone1_n, R.drawable.clone1_ne, R.drawable.clone1_e, R.drawable.clone1_se, R.drawable.clone1_s, R.drawable.clone1_sw, R.drawable.clone1_w, R.drawable.clone1_nw};
			break;
		default:
			throw new RuntimeException("Unknown model type: " + unit.model_type);
		}
		// The unit starts at world position 0,0 until the caller moves it.
		return new AbstractUnit(game, unit, imgs);
	}


	/**
	 * Placed at 0,0; the caller moves it to the unit's square. It starts facing south.
	 */
	public AbstractUnit(GameModule _game, UnitData unit, int[] imgs) {
		// The bounds are one square wide and one square tall.
		super(_game, unit.name, true, 0, 0, Statics.SQ_SIZE, Statics.SQ_SIZE, false, false);

		unit_data = unit;
		for (int i=0 ; i<imgs.length ; i++) {
			// An imgs array longer than eight would overflow bmps with an
			// ArrayIndexOutOfBoundsException.
			bmps[i] = GameModule.img_cache.getImage(imgs[i], Statics.SQ_SIZE, Statics.SQ_SIZE);
		}
		// Index 4 is the south image in DIR_IDX order.
		bmp = bmps[4];
	}


	public void setImageFromDir(int dx, int dy) {
		// Only the signs count, so any step length gives the same facing. For example, dx=3 and
		// dy=-2 give row -1+1=0 and column 1+1=2, so idx is 1, the ne image. A step of dx=0 and
		// dy=0 gives -1.
		int idx = DIR_IDX[Integer.signum(dy)+1][Integer.signum(dx)+1];
		// With no movement the sprite keeps the facing it had.
		if (idx >= 0) {
			bmp = bmps[idx];
		}
	}


	/**
	 * The distance is worked out by the units' data, not from the sprites' screen positions.
	 */
	public float getMapDistTo(AbstractUnit other) {
		return unit_data.getMapDistanceTo(other.unit_data);
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		// The selected unit is ringed.
		if (game.current_unit == unit_data) {
			// The ring is drawn before the bitmap so the sprite sits on top of it, centred on the
			// sprite's screen position.
			highlighter.doDraw(g, getWorldCentreX()-cam.left, getWorldCentreY()-cam.top);
		}
		// The bitmap's top-left is the world bounds' top-left less the camera offset.
		g.drawBitmap(bmp, world_bounds.left-cam.left, world_bounds.top-cam.top, paint);
	}

}
