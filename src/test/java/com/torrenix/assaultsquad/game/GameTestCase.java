package com.torrenix.assaultsquad.game;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.torrenix.assaultsquad.LoopTestCase;
import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.missions.AbstractMission;

import java.util.ArrayList;
import java.util.function.Predicate;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.lib2d.Camera;

/**
 * Steps shared by the game tests: starting a game, the map's squares, tapping a square, deploying
 * our units and the in-game menu.
 */
public abstract class GameTestCase extends LoopTestCase {

	protected GameModule game;

	/** Start → mission → side (-1: Neither, which has no difficulty) → first listed map → difficulty → the game. */
	protected GameModule startGame(int mission_id, int side, int difficulty) throws Exception {
		toStartMenu(AssaultSquadActivity.class);
		AbstractMission m = AbstractMission.GetMissionFromID(mission_id);
		for (String cmd : new String[] {"Start", m.getName(), "" + side, m.getMaps()[0].split("~")[1]}) {
			tap(cmd);
		}
		if (side > 0) {
			tap("" + difficulty);
		}
		return game = waitFor(GameModule.class);
	}


	/** Escort and Alien Onslaught are in the full version only. */
	protected GameModule startFullVersionGame(int mission_id, int side, int difficulty) throws Exception {
		Statics.FULL_VERSION = true;
		try {
			return startGame(mission_id, side, difficulty);
		} finally {
			Statics.FULL_VERSION = false;
		}
	}


	/** The game's map squares that are wanted, row by row. */
	protected ArrayList<MapSquare> squares(Predicate<MapSquare> wanted) {
		ArrayList<MapSquare> list = new ArrayList<MapSquare>();
		for (int y = 0; y < game.mapdata.getMapHeight(); y++) {
			for (int x = 0; x < game.mapdata.getMapWidth(); x++) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				if (wanted.test(sq)) {
					list.add(sq);
				}
			}
		}
		return list;
	}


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


	/** Deploys our units on the given squares {x, y}, then on free deploy squares of ours spread out. */
	protected void deployAll(int[]... first) throws Exception {
		for (int[] p : first) {
			tapSq(p[0], p[1]);
		}
		ArrayList<MapSquare> free = squares(sq -> sq.deploy_sq_side == game.game_data.our_side && !sq.hasUnits());
		int left = game.num_units_our_side - first.length;
		for (int i = 0; game.next_unit_to_deploy != null; i++) {
			MapSquare sq = free.get(i * free.size() / left);
			tapSq(sq.x, sq.y);
		}
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
	}


	/** Taps the Menu button and waits while the menu slides in (or out). */
	protected void toggleMenu() throws Exception {
		tap("Menu");
		tick(4);
	}

}
