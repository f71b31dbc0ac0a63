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
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.graphics.Ghost;
import com.torrenix.assaultsquad.graphics.MapSquareImage;
import com.torrenix.assaultsquad.graphics.gui.HUD;
import com.torrenix.assaultsquad.graphics.gui.LogWindow;
import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;
import com.torrenix.assaultsquad.missions.MoonbaseAssault;
import com.torrenix.assaultsquad.start.SelectDifficultyLevelModule;
import com.torrenix.assaultsquad.start.SelectMapModule;
import com.torrenix.assaultsquad.start.SelectMissionModule;
import com.torrenix.assaultsquad.start.SelectSideModule;
import com.torrenix.assaultsquad.start.ShowWinsModule;
import com.torrenix.assaultsquad.start.StartupModule;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;
import com.torrenix.assaultsquad.tables.UnitsTable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.gui.MultiLineLabel;
import ssmith.android.lib2d.shapes.Geometry;
import ssmith.astar.WayPoints;

/**
 * Jobs 13-15: deployment, play and mission endings, each from the start activity through the
 * menus to a running GameModule.
 */
public class PlayTest extends LoopTestCase {

	private static final int[][] OUR_SQS = {{0, 13}, {0, 0}, {7, 0}, {14, 0}, {22, 0}}; // Side 1 deploy squares of "Sterner's House"

	private GameModule game;

	private void toStartMenu() throws Exception {
		launch(AssaultSquadActivity.class);
		if (!(tick() instanceof StartupModule)) {
			tap(400, 240); // Skips the intro, if the loop has not already run through it
		}
		waitFor(StartupModule.class);
	}


	/** Start → mission → side (-1: Neither) → first listed map → Medium → the game. */
	private GameModule startGame(int mission_id, int side) throws Exception {
		toStartMenu();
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


	/** Escort and Alien Onslaught are in the full version only; watched, not played. */
	private void startFullVersionGame(int mission_id) throws Exception {
		Statics.FULL_VERSION = true;
		try {
			startGame(mission_id, -1);
		} finally {
			Statics.FULL_VERSION = false;
		}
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


	private void deployAll() throws Exception {
		for (int[] p : OUR_SQS) {
			tapSq(p[0], p[1]);
		}
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
	}


	private void tickUntilAt(UnitData unit, int x, int y) {
		for (int i = 0; i < 1000 && (unit.model.getWorldX() != x * Statics.SQ_SIZE || unit.model.getWorldY() != y * Statics.SQ_SIZE); i++) {
			tick();
		}
		assertEquals(x + "," + y, unit.map_x + "," + unit.map_y);
	}


	/** The game has ended with the winner's line and the reason shown; it is set going again for the next check. */
	private void assertEnded(String winner, String why) throws Exception {
		assertEquals(GameModule.GameStatus.FINISHED, game.game_status);
		assertTrue(log().toString(), log().containsAll(Arrays.asList(winner.toUpperCase(), why)));
		game.game_status = GameModule.GameStatus.IN_PROGRESS;
	}


	private void timeOut() {
		game.game_time_remaining = Statics.LOOP_DELAY;
		tick();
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
			if (game.next_unit_to_deploy != null) {
				// A tap on a deployed unit selects it, so the square under it is offered directly
				ArrayList<Geometry> l = new ArrayList<Geometry>();
				game.map_model.getGeometriesAt((p[0] + 0.5f) * Statics.SQ_SIZE, (p[1] + 0.5f) * Statics.SQ_SIZE, l);
				game.componentClicked(l.get(0));
				assertLogged(act.getString(R.string.already_a_unit));
			}
		}
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
		assertEquals("[Game started, You must kill Sterner Regnix]", log().toString());
	}


	@Test
	public void aTappedUnitWalksThroughADoorToASquareTappedTwice() throws Exception {
		startGame(1, 1);
		deployAll();
		UnitData unit = unitAt(0, 13, 1);
		tapSq(0, 13);
		assertSame(unit, game.current_unit);
		assertLogged(unit.name + " (1) " + act.getString(R.string.selected));

		MapSquare door = game.mapdata.getMapSq_MaybeNULL(6, 10);
		assertTrue(door.isDoorClosed());
		tapSq(8, 10);
		assertLogged("Select square again to set destination");
		WayPoints route = (WayPoints) get(null, MapSquareImage.class, "route");
		assertTrue(route.contains(6, 10) && route.contains(8, 10));
		assertFalse(unit.hasRoute());

		tapSq(8, 10);
		assertLogged("Destination selected");
		tickUntilAt(unit, 8, 10);
		assertTrue(door.isDoorOpen());
		assertSame(unit, unitAt(8, 10, 1));
		assertNull(unitAt(0, 13, 1));
	}


	@Test
	public void hitsHurtAndADeadUnitLeavesACorpseAndLosesItsIcon() throws Exception {
		startGame(1, 1);
		deployAll();
		UnitData ours = unitAt(0, 0, 1), enemy = game.units.get(1);
		game.shoot(ours, enemy);
		assertEquals(25, enemy.getHealth());

		// Close combat: the attacker's skill counts double against the defender's
		ours.strength = enemy.strength = 100;
		ours.combat_skill = 100;
		enemy.combat_skill = 0;
		game.closeCombat(ours, enemy);
		assertTrue(enemy.getHealth() < 25);
		assertEquals(30, ours.getHealth());
		int enemy_health = enemy.getHealth();
		ours.combat_skill = 0;
		enemy.combat_skill = 100;
		game.closeCombat(ours, enemy);
		assertTrue(ours.getHealth() < 30);
		assertEquals(enemy_health, enemy.getHealth());

		Node icons = (Node) get(game.hud, HUD.class, "unit_icons");
		assertEquals(5, icons.getNumChildren());
		ours.damage(game, 100);
		assertEquals(UnitsTable.UnitStatus.ST_DEAD, ours.getStatus());
		assertNull(ours.model);
		assertEquals(4, icons.getNumChildren());
		MapSquare sq = game.mapdata.getMapSq_MaybeNULL(0, 0);
		assertTrue(sq.containsType(EquipmentTypesTable.EquipmentType.HUMAN_CORPSE1));
		assertTrue(sq.containsType(EquipmentTypesTable.EquipmentType.GUN_SP30));
		assertNull(sq.getFirstUnit(1));
		assertLogged(ours.name + " " + act.getString(R.string.killed));
		assertTrue(((List<?>) get(game.root_node, Node.class, "children")).stream().anyMatch(c -> c instanceof Ghost));
	}


	@Test
	public void restingWoundedUnitsHealByMedikitMedicOrByThemselves() throws Exception {
		startGame(1, 1);
		deployAll();
		UnitData a = unitAt(0, 0, 1), medic = unitAt(7, 0, 1), b = unitAt(14, 0, 1), c = unitAt(22, 0, 1);
		medic.setDest(1, 0, false, UnitData.ROUTE_PRI_PLAYER_CHOSEN);
		tickUntilAt(medic, 1, 0);

		medic.skill = UnitData.Skill.MEDIC;
		a.setHealth(20); // Next to the medic
		b.setHealth(10); // Below half health, with a medikit
		b.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.MEDIKIT));
		c.setHealth(20); // On its own
		a.rest_time = b.rest_time = c.rest_time = 0;
		for (int i = 0; i <= 5000 / Statics.LOOP_DELAY; i++) {
			tick();
		}
		assertEquals(23, a.getHealth());
		assertEquals(30, b.getHealth());
		assertNull(b.hasItem(EquipmentTypesTable.EquipmentType.MEDIKIT));
		assertLogged(b.name + " has used their medikit");
		assertEquals(22, c.getHealth());
	}


	/** Sterner on a square that is not a way out changes nothing; on one that is, or time out, side 2 wins; his death, side 1. */
	private void assertSternerEndings(MapSquare not_out, MapSquare out, String side1, String side2) throws Exception {
		UnitData sterner = game.units.get(0);
		game.mission.unitMoved(game, sterner, not_out);
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
		game.mission.unitMoved(game, sterner, out);
		assertEnded(side2 + " has won!", "Sterner has escaped");
		timeOut();
		assertEnded(side2 + " has won!", "The time has run out");
		sterner.damage(game, 100);
		assertEnded(side1 + " has won!", "Sterner has been killed");
	}


	@Test
	public void theAssassinsEndsWhenSternerReachesAnEdgeOrDiesOrTimeRunsOut() throws Exception {
		startGame(1, -1); // Spectating, so the winner is named
		assertSternerEndings(game.mapdata.getMapSq_MaybeNULL(1, 1), game.mapdata.getMapSq_MaybeNULL(10, 19), "The Assassins", "The Fugitives");
	}


	@Test
	public void moonbaseAssaultEndsAfterMoreThanTwelveComputersOrWhenTimeRunsOutOrASideIsKilled() throws Exception {
		startGame(2, -1);
		int destroyed = 0;
		for (int y = 0; y < game.mapdata.getMapHeight() && destroyed <= MoonbaseAssault.COMPUTERS_TO_DESTROY; y++) {
			for (int x = 0; x < game.mapdata.getMapWidth() && destroyed <= MoonbaseAssault.COMPUTERS_TO_DESTROY; x++) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				if (sq.major_type == 2) {
					assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
					sq.setDestroyed();
					destroyed++;
				}
			}
		}
		assertEnded("Saboteurs has won!", "The computers have been destroyed");
		timeOut();
		assertEnded("Defenders has won!", "The time has run out");
		for (UnitData unit : game.getDeployedUnits(1)) {
			unit.damage(game, 100);
		}
		assertEnded("Defenders has won!", "All of Saboteurs have been killed");
	}


	@Test
	public void escortEndsWhenSternerReachesTheRightColumnOrDiesOrTimeRunsOut() throws Exception {
		startFullVersionGame(3);
		int right = game.mapdata.getMapWidth() - 1;
		assertSternerEndings(game.mapdata.getMapSq_MaybeNULL(right - 1, 0), game.mapdata.getMapSq_MaybeNULL(right, 5), "Assassins", "Fugitives");
	}


	@Test
	public void alienOnslaughtEndsWhenASideIsKilledOrTimeRunsOut() throws Exception {
		startFullVersionGame(4);
		timeOut();
		assertEnded("The Defenders has won!", "The time has run out");
		for (UnitData unit : game.getDeployedUnits(2)) {
			assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
			unit.damage(game, 100);
		}
		assertEnded("The Aliens has won!", "All of The Defenders have been killed");
	}


	@Test
	public void ourWinIsSavedAndShownInTheVictoryLog() throws Exception {
		startGame(1, 1);
		deployAll();
		timeOut();
		assertEnded("You have lost!", "The time has run out");
		game.units.get(0).damage(game, 100); // Sterner
		assertEquals(GameModule.GameStatus.FINISHED, game.game_status);
		assertLogged("YOU HAVE WON!");

		toStartMenu(); // Starting again reads the saved wins
		tap("Victory Log");
		ShowWinsModule wins = waitFor(ShowWinsModule.class);
		MultiLineLabel l = (MultiLineLabel) ((List<?>) get(wins.root_node, Node.class, "children")).stream().filter(c -> c instanceof MultiLineLabel).findFirst().get();
		String text = (String) get(l, Label.class, "text");
		assertTrue(text, text.contains("You have won mission The Assassins as side The Assassins on MEDIUM level."));
		assertTrue(text, text.contains("You have never won mission The Assassins as side The Fugitives at any level."));
	}

}
