package com.torrenix.assaultsquad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.torrenix.assaultsquad.LoopTestCase;
import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.graphics.MapSquareImage;
import com.torrenix.assaultsquad.graphics.gui.HUD;
import com.torrenix.assaultsquad.graphics.gui.LogWindow;
import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;
import com.torrenix.assaultsquad.start.SelectDifficultyLevelModule;
import com.torrenix.assaultsquad.start.SelectMapModule;
import com.torrenix.assaultsquad.start.SelectMissionModule;
import com.torrenix.assaultsquad.start.SelectSideModule;
import com.torrenix.assaultsquad.start.StartupModule;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.shapes.Geometry;

/**
 * Jobs 13-15: deployment, play and mission endings, each from the start activity through the
 * menus to a running GameModule.
 */
public class PlayTest extends LoopTestCase {

	private static final int[][] OUR_SQS = {{0, 13}, {0, 0}, {7, 0}, {14, 0}, {22, 0}}; // Side 1 deploy squares of "Sterner's House"

	private GameModule game;

	/** Start → mission → side (-1: Neither) → first listed map → Medium → the game. */
	private GameModule startGame(int mission_id, int side) throws Exception {
		launch(AssaultSquadActivity.class);
		if (!(tick() instanceof StartupModule)) {
			tap(400, 240); // Skips the intro, if the loop has not already run through it
		}
		waitFor(StartupModule.class);
		tap("Start");
		waitFor(SelectMissionModule.class);
		AbstractMission m = AbstractMission.GetMissionFromID(mission_id);
		tap(m.getName());
		waitFor(SelectSideModule.class);
		tap("" + side);
		waitFor(SelectMapModule.class);
		tap(m.getMaps()[0].split("~")[1]);
		if (side > 0) {
			waitFor(SelectDifficultyLevelModule.class);
			tap("0");
		}
		return game = waitFor(GameModule.class);
	}


	/** Drags the map until square x,y is near the middle of the screen, then taps it. */
	private void tapSq(int x, int y) throws Exception {
		Camera cam = (Camera) get(game, AbstractModule.class, "root_cam");
		for (int i = 0; i < 20; i++) {
			float dx = Math.max(-300, Math.min(300, (x + 0.5f) * Statics.SQ_SIZE - cam.left - 400));
			float dy = Math.max(-200, Math.min(200, (y + 0.5f) * Statics.SQ_SIZE - cam.top - 240));
			if (Math.abs(dx) < 40 && Math.abs(dy) < 40) {
				break;
			}
			touch(MotionEvent.ACTION_DOWN, 400, 240);
			touch(MotionEvent.ACTION_MOVE, 400 - dx, 240 - dy);
			touch(MotionEvent.ACTION_UP, 400 - dx, 240 - dy);
			tick();
		}
		tap((x + 0.5f) * Statics.SQ_SIZE - cam.left, (y + 0.5f) * Statics.SQ_SIZE - cam.top);
	}


	private List<String> log() throws Exception {
		return (List<String>) get(get(game.hud, HUD.class, "log"), LogWindow.class, "lines");
	}


	private void assertLogged(String s) throws Exception {
		assertTrue(s + " not in " + log(), log().contains(s));
	}


	private UnitData unitAt(int x, int y, int side) {
		return game.mapdata.getMapSq_MaybeNULL(x, y).getFirstUnit(side);
	}


	@Test
	public void deployOurUnitsByTappingOurDeploySquares() throws Exception {
		startGame(1, 1); // The Assassins as side 1: five units to deploy
		assertEquals(GameModule.GameStatus.DEPLOYMENT, game.game_status);
		assertLogged(act.getString(R.string.select_deploy_sq) + " " + game.next_unit_to_deploy.name);

		tapSq(1, 1);
		assertLogged(act.getString(R.string.not_deploy_sq));
		tapSq(7, 4);
		assertLogged(act.getString(R.string.not_your_deploy_sq));

		for (int[] p : OUR_SQS) {
			UnitData next = game.next_unit_to_deploy;
			assertEquals(GameModule.GameStatus.DEPLOYMENT, game.game_status);
			tapSq(p[0], p[1]);
			assertSame(log().toString(), next, unitAt(p[0], p[1], 1));
			assertNotNull(next.icon);
		}
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
		assertEquals("[Game started, You must kill Sterner Regnix]", log().toString());
	}

}
