package com.torrenix.assaultsquad.game;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.torrenix.assaultsquad.LoopTestCase;
import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;

import java.util.ArrayList;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.lib2d.Camera;

/**
 * Steps shared by the game tests: tapping a map square, deploying our units, the in-game menu and
 * the texts a screen draws.
 */
public abstract class GameTestCase extends LoopTestCase {

	protected static final float CX = 400, CY = 240; // The screen centre, clear of the HUD

	/** Drags the map so the square is at the screen centre (unless it is near), then taps it. */
	protected void tapSq(int x, int y) throws Exception {
		Camera cam = (Camera) get(thread.module, AbstractModule.class, "root_cam");
		float dx = (x + 0.5f) * Statics.SQ_SIZE - (cam.left + CX), dy = (y + 0.5f) * Statics.SQ_SIZE - (cam.top + CY);
		// A shorter drag would count as a tap; a square this near is under the centre anyway
		if (Math.abs(dx) > Statics.SCREEN_HEIGHT / 20 || Math.abs(dy) > Statics.SCREEN_HEIGHT / 20) {
			touch(MotionEvent.ACTION_DOWN, CX, CY);
			touch(MotionEvent.ACTION_MOVE, CX - dx, CY - dy);
			touch(MotionEvent.ACTION_UP, CX - dx, CY - dy);
			tick();
		}
		tap(CX, CY);
	}


	/** Deploys our units on the given squares, then on free deploy squares of ours spread out. */
	protected void deployAll(GameModule game, int... first) throws Exception {
		for (int i = 0; i + 1 < first.length; i += 2) {
			tapSq(first[i], first[i + 1]);
		}
		ArrayList<MapSquare> free = new ArrayList<MapSquare>();
		for (int y = 0; y < game.mapdata.getMapHeight(); y++) {
			for (int x = 0; x < game.mapdata.getMapWidth(); x++) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				if (sq.deploy_sq_side == game.game_data.our_side && !sq.hasUnits()) {
					free.add(sq);
				}
			}
		}
		int left = game.num_units_our_side - first.length / 2;
		for (int i = 0; game.next_unit_to_deploy != null; i++) {
			MapSquare sq = free.get(i * free.size() / left);
			tapSq(sq.x, sq.y);
		}
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
	}


	/** Taps the Menu button and waits while the menu slides in (or out). */
	protected void toggleMenu() throws Exception {
		tap("Menu");
		for (int i = 0; i < 4; i++) {
			tick();
		}
	}


	/** Every text the current screen draws, one per line. */
	protected String screenText() {
		final StringBuilder sb = new StringBuilder();
		thread.doDraw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				sb.append(text).append('\n');
			}
		});
		return sb.toString();
	}

}
