/*
 * Walks the selection screens from the first launcher's start menu to a running GameModule,
 * asserting what each tap writes into GameData and which module follows. Sides, map sizes,
 * difficulties and maps are numbered buttons tapped by their number as a string, with "-1" tapped
 * for neither side or for a generated map. assertSame checks prove that Back and dismissals return
 * to the existing module instance rather than a new one. The test that sets Statics.FULL_VERSION
 * restores it in finally, because it is static state seen by later tests.
 */
package com.torrenix.assaultsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;
import com.torrenix.assaultsquad.start.ErrorModule;
import com.torrenix.assaultsquad.start.FreeWarningModule;
import com.torrenix.assaultsquad.start.GenerateMapModule;
import com.torrenix.assaultsquad.start.GenericMessageModule;
import com.torrenix.assaultsquad.start.SelectDifficultyLevelModule;
import com.torrenix.assaultsquad.start.SelectMapModule;
import com.torrenix.assaultsquad.start.SelectMapSizeModule;
import com.torrenix.assaultsquad.start.SelectMissionModule;
import com.torrenix.assaultsquad.start.SelectSideModule;
import com.torrenix.assaultsquad.tables.UnitsTable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.AbstractOptionsModule2;
import ssmith.android.framework.modules.AbstractPleaseWaitModule;
import ssmith.android.lib2d.gui.Button;

/**
 * From Start through mission, side, map (and size) and difficulty to the game.
 */
public class SelectionTest extends LoopTestCase {

	/**
	 * Each test starts from a fresh launch and reaches mission selection through the Start button.
	 */
	private SelectMissionModule missions() throws Exception {
		toStartMenu(AssaultSquadActivity.class);
		tap("Start");
		return waitFor(SelectMissionModule.class);
	}


	/**
	 * getDeclaredField is used on the module's own class, so this only finds a game_data field
	 * declared there, not one inherited from a superclass.
	 */
	private static GameData data(AbstractModule m) throws Exception {
		return (GameData) get(m, m.getClass(), "game_data");
	}


	@Test
	public void missionDetailsShowBothSidesObjectives() throws Exception {
		SelectMissionModule sel = missions();
		// Missions 1 to 4 each have a details button whose command is "Mission Details" followed
		// by the mission name.
		for (int id = 1; id <= 4; id++) {
			AbstractMission m = AbstractMission.GetMissionFromID(id);
			tap("Mission Details" + m.getName());
			GenericMessageModule details = waitFor(GenericMessageModule.class);
			assertEquals(m.getName(), labelText(details, "Title"));
			// The details text joins the objective for side 1 and the objective for side 2, with
			// one blank line between them.
			assertEquals(m.getFullObjective(1) + "\n\n" + m.getFullObjective(2), labelText(details, "Text"));
			tap(CX, CY);
			assertSame(sel, waitFor(SelectMissionModule.class));
		}
	}


	@Test
	public void freeVersionGatesMissionsAndAllButFirstMap() throws Exception {
		// The free build is the default state, and the rest of this test depends on it.
		assertFalse(Statics.FULL_VERSION);
		SelectMissionModule sel = missions();
		for (String mission : new String[] {"Escort", "Alien Onslaught"}) {
			tap(mission);
			waitFor(FreeWarningModule.class);
			tap("See Full Version");
			assertEquals(Statics.MARKET_URL_FULL_VERSION, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
			// Dismisses the warning; assertSame then proves that the same mission list is shown
			// again.
			tap(50, 50);
			assertSame(sel, waitFor(SelectMissionModule.class));
		}

		tap("The Assassins");
		// Picks side 1 of the first free mission; map buttons are then commanded by their resource
		// id number as a string.
		tap("1");
		SelectMapModule maps = waitFor(SelectMapModule.class);
		for (int id : new int[] {R.raw.theassassins_outhouses, R.raw.theexterminators}) {
			tap("" + id);
			waitFor(FreeWarningModule.class);
			tap(50, 50);
			assertSame(maps, waitFor(SelectMapModule.class));
		}
		// Only this first listed map passes in the free version, and it leads on to difficulty.
		tap("" + R.raw.theassassins);
		waitFor(SelectDifficultyLevelModule.class);

		// The full version lets them through
		Statics.FULL_VERSION = true;
		try {
			// Back at the map list, the map that was refused before now reaches difficulty; the
			// three Backs after it climb to maps, sides and missions.
			back();
			tap("" + R.raw.theexterminators);
			waitFor(SelectDifficultyLevelModule.class);
			back();
			back();
			back();
			waitFor(SelectMissionModule.class);
			tap("Escort");
			waitFor(SelectSideModule.class);
		} finally {
			// Reset even on failure, since the static flag would otherwise leak into other tests.
			Statics.FULL_VERSION = false;
		}
	}


	@Test
	public void sidesAndNeitherWatchesAiAgainstAi() throws Exception {
		missions();
		tap("Moonbase Assault");
		SelectSideModule sides = waitFor(SelectSideModule.class);
		tap("2");
		// Tapping "2" stores 2 in our_side before the map list appears.
		assertEquals(2, data(waitFor(SelectMapModule.class)).our_side);
		back();
		assertSame(sides, waitFor(SelectSideModule.class));

		tap("-1");
		GameData gd = data(waitFor(SelectMapModule.class));
		assertEquals(-1, gd.our_side);
		tap("" + R.raw.moonbaseassault);
		// With no side of our own the difficulty screen is skipped, so the module queued straight
		// after the map tap is the map generator.
		assertTrue("no difficulty to choose", thread.next_module instanceof GenerateMapModule);
		GameModule game = waitFor(GameModule.class);
		// Because the difficulty choice was skipped, difficulty is expected to stay 0.
		assertEquals(0, gd.difficulty);
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
		// Positions are joined into one "x,y " string, so a single comparison after 100 ticks
		// shows whether any unit moved.
		String start = "";
		for (UnitData u : game.units) {
			assertEquals(UnitsTable.UnitStatus.ST_DEPLOYED, u.getStatus());
			start += u.map_x + "," + u.map_y + " ";
		}
		// Every tick must keep the same GameModule; the short sleeps let real time pass between
		// ticks.
		for (int i = 0; i < 100; i++) {
			assertSame(game, tick());
			Thread.sleep(5);
		}
		String now = "";
		for (UnitData u : game.units) {
			now += u.map_x + "," + u.map_y + " ";
		}
		assertFalse("the AI moves", start.equals(now));
	}


	/** Each option button's text, measured with its paint, fits inside its button. */
	private void assertTextsFit() throws Exception {
		// buttons is looked up on AbstractOptionsModule2, so this only works while the current
		// module is an instance of it.
		for (Button b : (List<Button>) get(thread.module, AbstractOptionsModule2.class, "buttons")) {
			String text = (String) get(b, Button.class, "text");
			// measureText with the button's ink paint gives the drawn width in pixels, which must
			// not exceed the button's width.
			assertTrue(text, ((Paint) get(b, Button.class, "ink")).measureText(text) <= b.getWidth());
		}
	}


	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // Real text widths
	public void listedOrRandomMapThenSize() throws Exception {
		missions();
		assertTextsFit();
		tap("Moonbase Assault");
		tap("2");
		waitFor(SelectMapModule.class);
		assertTextsFit();
		tap("" + R.raw.moonbaseassault);
		GameData gd = data(waitFor(SelectDifficultyLevelModule.class));
		// A listed map stores both its resource id and its name in GameData.
		assertEquals(R.raw.moonbaseassault, gd.map_id);
		assertEquals("Moonbase", gd.map_name);
		back();

		// Back at the map list, "-1" asks for a generated map, which adds a size screen before
		// difficulty.
		tap("-1");
		waitFor(SelectMapSizeModule.class);
		tap("2");
		waitFor(SelectDifficultyLevelModule.class);
		assertEquals(-1, gd.map_id);
		// Size "2" is stored as map_size 2, and the asserts below expect a 40-square-wide map for
		// it.
		assertEquals(2, gd.map_size);
		tap("-1");
		GameModule game = waitFor(GameModule.class);
		assertEquals(GameModule.GameStatus.DEPLOYMENT, game.game_status);
		int w = game.mapdata.getMapWidth(), h = game.mapdata.getMapHeight();
		assertEquals(40, w);
		// The loops skip the outer ring, so every neighbour lookup at x±1 and y±1 stays inside the
		// map.
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				// A square deployable by side 1 must lie within 5 squares of an edge: on a 40-wide
				// map that means x < 5 or x > 35, and likewise for y.
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				// Side 1 deploys along the edges of the whole map, and each door is turned along its wall
				assertTrue(x + "," + y, sq.deploy_sq_side != 1 || x < 5 || y < 5 || x > w - 5 || y > h - 5);
				// A door between two major_type 3 squares to its left and right must have
				// door_type 2; the next check expects 1 for the same case vertically.
				if (sq.door_type > 0 && game.mapdata.getMapSq_MaybeNULL(x - 1, y).major_type == 3 && game.mapdata.getMapSq_MaybeNULL(x + 1, y).major_type == 3) {
					assertEquals(x + "," + y, 2, sq.door_type);
				}
				if (sq.door_type > 0 && game.mapdata.getMapSq_MaybeNULL(x, y - 1).major_type == 3 && game.mapdata.getMapSq_MaybeNULL(x, y + 1).major_type == 3) {
					assertEquals(x + "," + y, 1, sq.door_type);
				}
			}
		}
	}


	@Test
	public void difficultyThenPleaseWaitThenGameOrErrorBackToDifficulty() throws Exception {
		missions();
		tap("Moonbase Assault");
		tap("1");
		tap("" + R.raw.moonbaseassault);
		GameData gd = data(waitFor(SelectDifficultyLevelModule.class));

		// A raw id that is not a map fails to load
		gd.map_id = R.raw.fart;
		// The id set just above is not a map, so generation fails and an ErrorModule appears;
		// tapping it returns to the same difficulty screen holding the same GameData.
		tap("1");
		ErrorModule err = waitFor(ErrorModule.class);
		assertEquals("Failed to generate map", labelText(err, "Title"));
		tap(CX, CY);
		assertSame(gd, data(waitFor(SelectDifficultyLevelModule.class)));

		gd.map_id = R.raw.moonbaseassault;
		tap("1");
		// After join() on the please-wait module, its last progress message is expected to start
		// with "Loading row".
		AbstractPleaseWaitModule wait = waitFor(GenerateMapModule.class);
		wait.join();
		assertTrue(((String) get(wait, AbstractPleaseWaitModule.class, "msg")).startsWith("Loading row"));
		GameModule game = waitFor(GameModule.class);
		assertEquals(1, gd.difficulty);
		assertEquals(GameModule.GameStatus.DEPLOYMENT, game.game_status);
		// The listed map loads at its own size of 30 by 19, unlike the generated map.
		assertEquals(30, game.mapdata.getMapWidth());
		assertEquals(19, game.mapdata.getMapHeight());
		// Side 1 deploys first, the first deploy square belongs to side 1, and every side 2 unit
		// already stands on a side 2 deploy square.
		assertEquals(1, game.next_unit_to_deploy.getSide());
		assertEquals(1, game.mapdata.getMapSq_MaybeNULL(game.map_model.first_deploy_square).deploy_sq_side);
		for (UnitData u : game.units) {
			if (u.getSide() == 2) {
				assertEquals(2, game.mapdata.getMapSq_MaybeNULL(u.map_x, u.map_y).deploy_sq_side);
			}
		}
		assertNotNull(game.mission.mapdata);
	}

}
