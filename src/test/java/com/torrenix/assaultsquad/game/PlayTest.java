/*
 * Drives real games from the start activity through the menus, then checks deployment, movement,
 * combat, healing, unit behaviour, each mission's endings and the saved victory log. Most tests
 * play mission 1 as side 1 on Medium and deploy onto OUR_SQS, so the units sit on known squares.
 * The ending tests watch as side -1 instead. Results are read from the HUD log's lines through
 * reflection. assertEnded sets the game going again after each check, so one test can trigger
 * several endings in turn.
 */
package com.torrenix.assaultsquad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
import com.torrenix.assaultsquad.missions.MoonbaseAssault;
import com.torrenix.assaultsquad.start.ShowWinsModule;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;
import com.torrenix.assaultsquad.tables.UnitsTable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.shapes.Geometry;
import ssmith.astar.WayPoints;

/**
 * Deployment, play and mission endings, each from the start activity through the
 * menus to a running GameModule.
 */
public class PlayTest extends GameTestCase {

	/**
	 * Five squares, one for each of side 1's units on Medium; deployAll taps them first, so unitAt
	 * can find a known unit on each.
	 */
	private static final int[][] OUR_SQS = {{0, 13}, {0, 0}, {7, 0}, {14, 0}, {22, 0}}; // Side 1 deploy squares of "Sterner's House"

	/**
	 * Reads HUD's private "log", then that window's "lines", afresh on every call, so each check
	 * sees the log as it is now.
	 */
	private List<String> log() throws Exception {
		return (List<String>) get(get(game.hud, HUD.class, "log"), LogWindow.class, "lines");
	}


	/**
	 * Needs a whole line equal to s, not a substring; on failure the message shows the full log.
	 */
	private void assertLogged(String s) throws Exception {
		assertTrue(s + " not in " + log(), log().contains(s));
	}


	/**
	 * Returns null when no unit of that side is on the square, which several tests assert.
	 */
	private UnitData unitAt(int x, int y, int side) {
		return game.mapdata.getMapSq_MaybeNULL(x, y).getFirstUnit(side);
	}


	/**
	 * Waits until the unit's model stands exactly at the square's world corner (x * SQ_SIZE); the
	 * 1000-tick cap makes a stuck unit fail the assertion below rather than hang the test.
	 */
	private void tickUntilAt(UnitData unit, int x, int y) {
		for (int i = 0; i < 1000 && (unit.model.getWorldX() != x * Statics.SQ_SIZE || unit.model.getWorldY() != y * Statics.SQ_SIZE); i++) {
			tick();
		}
		// Checks map_x/map_y too, which the loop does not test.
		assertEquals(x + "," + y, unit.map_x + "," + unit.map_y);
	}


	/** The game has ended with the winner's line and the reason shown; it is set going again for the next check. */
	private void assertEnded(String winner, String why) throws Exception {
		assertEquals(GameModule.GameStatus.FINISHED, game.game_status);
		// The winner's line is logged upper-cased: "The Fugitives has won!" is looked for as "THE
		// FUGITIVES HAS WON!".
		assertTrue(log().toString(), log().containsAll(Arrays.asList(winner.toUpperCase(), why)));
		game.game_status = GameModule.GameStatus.IN_PROGRESS;
	}


	private void timeOut() {
		// Leaves one loop's worth of time, so the single tick after it uses the time up and the
		// time-out ending fires.
		game.game_time_remaining = Statics.LOOP_DELAY;
		tick();
	}


	@Test
	public void deployOurUnitsByTappingOurDeploySquares() throws Exception {
		startGame(1, 1, 0); // The Assassins as side 1 on Medium: five units to deploy
		assertEquals(GameModule.GameStatus.DEPLOYMENT, game.game_status);
		// The deployment prompt names the unit that the next tap will place.
		assertLogged(act.getString(R.string.select_deploy_sq) + " " + game.next_unit_to_deploy.name);

		// A square that is not a deploy square.
		tapSq(1, 1);
		assertLogged(act.getString(R.string.not_deploy_sq));
		// A deploy square of the other side.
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
				// The centre of the square in world coordinates picks up the deployed unit's
				// geometry there.
				game.map_model.getGeometriesAt((p[0] + 0.5f) * Statics.SQ_SIZE, (p[1] + 0.5f) * Statics.SQ_SIZE, l);
				game.componentClicked(l.get(0));
				assertLogged(act.getString(R.string.already_a_unit));
			}
		}
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
		// Once play begins, the deployment prompts logged earlier are no longer in the log; only
		// these two lines remain.
		assertEquals("[Game started, You must kill Sterner Regnix]", log().toString());
	}


	@Test
	public void aTappedUnitWalksThroughADoorToASquareTappedTwice() throws Exception {
		startGame(1, 1, 0);
		deployAll(OUR_SQS);
		UnitData unit = unitAt(0, 13, 1);
		tapSq(0, 13);
		assertSame(unit, game.current_unit);
		assertLogged(unit.name + " (1) " + act.getString(R.string.selected));

		// A closed door between the start at (0,13) and the destination at (8,10), so the route
		// has to pass through it.
		MapSquare door = game.mapdata.getMapSq_MaybeNULL(6, 10);
		assertTrue(door.isDoorClosed());
		// A first tap only previews the route; it is held in MapSquareImage's static "route", so
		// get is passed null.
		tapSq(8, 10);
		assertLogged("Select square again to set destination");
		WayPoints route = (WayPoints) get(null, MapSquareImage.class, "route");
		assertTrue(route.contains(6, 10) && route.contains(8, 10));
		// The unit has no route yet; only the second tap on the same square commits it.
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
		startGame(1, 1, 0);
		deployAll(OUR_SQS);
		// units.get(0) is Sterner, as assertSternerEndings and the last test rely on; get(1) is
		// taken as the enemy.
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
		// One icon per deployed unit of ours; the death below removes one, 5 to 4.
		assertEquals(5, icons.getNumChildren());
		// The added medikit must be dropped on the square along with the corpse and the unit's
		// gun.
		ours.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.MEDIKIT));
		ours.damage(game, 100);
		assertEquals(UnitsTable.UnitStatus.ST_DEAD, ours.getStatus());
		assertNull(ours.model);
		assertEquals(4, icons.getNumChildren());
		MapSquare sq = game.mapdata.getMapSq_MaybeNULL(0, 0);
		assertTrue(sq.containsType(EquipmentTypesTable.EquipmentType.HUMAN_CORPSE1));
		assertTrue(sq.containsType(EquipmentTypesTable.EquipmentType.GUN_SP30));
		assertTrue(sq.containsType(EquipmentTypesTable.EquipmentType.MEDIKIT));
		assertNull(sq.getFirstUnit(1));
		assertLogged(ours.name + " " + act.getString(R.string.killed));
		// A Ghost child appears in the scene; the root node's children are read through
		// reflection.
		assertTrue(((List<?>) get(game.root_node, Node.class, "children")).stream().anyMatch(c -> c instanceof Ghost));
	}


	@Test
	public void restingWoundedUnitsHealByMedikitMedicOrByThemselves() throws Exception {
		startGame(1, 1, 0);
		deployAll(OUR_SQS);
		UnitData a = unitAt(0, 0, 1), medic = unitAt(7, 0, 1), b = unitAt(14, 0, 1), c = unitAt(22, 0, 1);
		// The medic walks to (1,0), beside unit a on (0,0).
		medic.setDest(1, 0, false, UnitData.ROUTE_PRI_PLAYER_CHOSEN);
		tickUntilAt(medic, 1, 0);

		medic.skill = UnitData.Skill.MEDIC;
		a.setHealth(20); // Next to the medic
		b.setHealth(10); // Below half health, with a medikit
		b.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.MEDIKIT));
		c.setHealth(20); // On its own
		// Zero rest time, so healing can happen within the wait below.
		a.rest_time = b.rest_time = c.rest_time = 0;
		// Five seconds plus one tick: at a 30 ms loop, 5000 / 30 + 1 = 167 ticks.
		tick(5000 / Statics.LOOP_DELAY + 1);
		// Healed by the medic: 20 to 23; b's medikit takes it from 10 to 30 and is used up; c
		// alone gains only 2, from 20 to 22.
		assertEquals(23, a.getHealth());
		assertEquals(30, b.getHealth());
		assertNull(b.hasItem(EquipmentTypesTable.EquipmentType.MEDIKIT));
		assertLogged(b.name + " has used their medikit");
		assertEquals(22, c.getHealth());
	}


	@Test
	public void aUnitKilledByFireBesideAMedicIsNotHealedAndPlayGoesOn() throws Exception {
		startGame(1, 1, 0);
		deployAll(OUR_SQS);
		UnitData burning = unitAt(0, 0, 1), medic = unitAt(7, 0, 1);
		medic.setDest(1, 0, false, UnitData.ROUTE_PRI_PLAYER_CHOSEN);
		tickUntilAt(medic, 1, 0);

		medic.skill = UnitData.Skill.MEDIC;
		// On fire with 1 health, it dies within the same five-second wait even though the medic is
		// next to it.
		burning.on_fire = 1;
		burning.setHealth(1);
		burning.rest_time = 0;
		tick(5000 / Statics.LOOP_DELAY + 1);
		assertEquals(UnitsTable.UnitStatus.ST_DEAD, burning.getStatus());
		assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
	}


	@Test
	public void anIdleUnitThatCannotUseEquipmentWalksToTheEnemyItSees() throws Exception {
		startGame(1, 1, 0);
		deployAll(OUR_SQS);
		UnitData ours = unitAt(0, 0, 1), enemy = unitAt(7, 0, 1);
		ours.can_use_equipment = false; // As an alien
		// Our unit on (7,0) is turned into an enemy seven squares away from the unit on (0,0).
		enemy.setSide((byte) 2);
		enemy.current_item = null; // Nothing to shoot with
		// Within 1.5 squares means adjacent, diagonals included (about 1.41); at most 300 ticks.
		for (int i = 0; i < 300 && ours.getMapDistanceTo(enemy) > 1.5f; i++) {
			tick();
		}
		assertTrue(ours.map_x + "," + ours.map_y, ours.getMapDistanceTo(enemy) <= 1.5f);
	}


	/** Sterner on a square that is not a way out changes nothing; on one that is, or time out, side 2 wins; his death, side 1. */
	private void assertSternerEndings(MapSquare not_out, MapSquare out, String side1, String side2) throws Exception {
		UnitData sterner = game.units.get(0);
		// Order matters: the escape ends the game first, then each later check runs on a game that
		// assertEnded set going again.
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
		startGame(1, -1, 0); // Spectating, so the winner is named
		// (1,1) lies inside the map; (10,19) is a way out on this map.
		assertSternerEndings(game.mapdata.getMapSq_MaybeNULL(1, 1), game.mapdata.getMapSq_MaybeNULL(10, 19), "The Assassins", "The Fugitives");
	}


	@Test
	public void moonbaseAssaultEndsAfterTwelveComputersOrWhenTimeRunsOutOrASideIsKilled() throws Exception {
		startGame(2, -1, 0);
		// major_type 2 squares are the computers; the first COMPUTERS_TO_DESTROY in row order are
		// destroyed, and the game must stay in progress until the last one.
		for (MapSquare sq : squares(sq -> sq.major_type == 2).subList(0, MoonbaseAssault.COMPUTERS_TO_DESTROY)) {
			assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
			sq.setDestroyed();
		}
		assertEnded("Saboteurs has won!", "The computers have been destroyed");
		timeOut();
		assertEnded("Defenders has won!", "The time has run out");
		// Killing every deployed side-1 unit ends the game for side 2.
		for (UnitData unit : game.getDeployedUnits(1)) {
			unit.damage(game, 100);
		}
		assertEnded("Defenders has won!", "All of Saboteurs have been killed");
	}


	@Test
	public void escortEndsWhenSternerReachesTheRightColumnOrDiesOrTimeRunsOut() throws Exception {
		startFullVersionGame(3, -1, 0); // Watched, not played
		int right = game.mapdata.getMapWidth() - 1;
		// (right-1, 0) is one column short of the right edge; (right, 5) is on it.
		assertSternerEndings(game.mapdata.getMapSq_MaybeNULL(right - 1, 0), game.mapdata.getMapSq_MaybeNULL(right, 5), "Assassins", "Fugitives");
	}


	@Test
	public void alienOnslaughtEndsWhenASideIsKilledOrTimeRunsOut() throws Exception {
		startFullVersionGame(4, -1, 0);
		timeOut();
		assertEnded("The Defenders has won!", "The time has run out");
		// Killing side 2, The Defenders, hands the win to The Aliens.
		for (UnitData unit : game.getDeployedUnits(2)) {
			assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
			unit.damage(game, 100);
		}
		assertEnded("The Aliens has won!", "All of The Defenders have been killed");
	}


	@Test
	public void ourWinIsSavedAndShownInTheVictoryLog() throws Exception {
		startGame(1, 1, 0);
		deployAll(OUR_SQS);
		timeOut();
		// As side 1, the time-out is our loss.
		assertEnded("You have lost!", "The time has run out");
		game.units.get(0).damage(game, 100); // Sterner
		assertEquals(GameModule.GameStatus.FINISHED, game.game_status);
		// After assertEnded set the game going again, Sterner's death gives our win, which is
		// saved.
		assertLogged("YOU HAVE WON!");

		toStartMenu(AssaultSquadActivity.class); // Starting again reads the saved wins
		tap("Victory Log");
		String text = labelText(waitFor(ShowWinsModule.class), "credits");
		// Difficulty 0 is saved as MEDIUM; the side we never won with is listed as never won.
		assertTrue(text, text.contains("You have won mission The Assassins as side The Assassins on MEDIUM level."));
		assertTrue(text, text.contains("You have never won mission The Assassins as side The Fugitives at any level."));
	}

}
