/*
 * Drives the in-game menu, the icon bar's unit commands and Back inside a running GameModule.
 * GameTestCase helpers start and deploy each game, and LoopTestCase ticks and taps advance it.
 * Icon-bar buttons are found by their string resources, because tap(String) matches a component's
 * action command, and these buttons use that resource text. Many checks read the game's public
 * state directly, such as current_unit, menu_mode, items and health, while screenText checks only
 * what is drawn.
 */
package com.torrenix.assaultsquad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.start.GenericMessageModule;
import com.torrenix.assaultsquad.start.StartupModule;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable.EquipmentType;
import com.torrenix.assaultsquad.tables.UnitsTable.UnitStatus;

import org.junit.Test;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.ConfirmModule;
import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.gui.AbstractComponent;

/**
 * The in-game menu, the unit commands of the icon bar and Back in the game, each
 * reached from the launcher by tapping through the start screens.
 */
public class CommandsTest extends GameTestCase {

	/**
	 * Looks up a string resource through the activity, so the text matches the command text of the
	 * icon-bar buttons.
	 */
	private String str(int res) {
		return act.getString(res);
	}


	@Test
	public void inGameMenuShowsCrewAndBriefAndReturnsToTheSameGame() throws Exception {
		startGame(1, 1, -1);

		toggleMenu();
		tap("1");
		waitFor(ViewUnitsModule.class);
		String screen = screenText();
		// The crew screen must name the last unit and its pistol, and no field may be drawn as the
		// text "null".
		assertTrue(screen, screen.contains(game.units.get(game.units.size() - 1).name) && screen.contains("SP-30 Pistol") && !screen.contains("null"));
		tap(320, 25); // The first unit's face
		assertSame(game, waitFor(GameModule.class));

		toggleMenu();
		tap("3");
		waitFor(GenericMessageModule.class);
		// Whitespace is collapsed on both sides, so line wrapping in the drawn brief cannot break
		// the contains check.
		String brief = screenText().replaceAll("\\s+", " ");
		assertTrue(brief, brief.contains("Mission Brief") && brief.contains(game.mission.getFullObjective(1).replaceAll("\\s+", " ")));
		tap(CX, CY);
		assertSame(game, waitFor(GameModule.class));

		// Menu again closes it; its buttons slide away and then take no taps
		toggleMenu();
		// The button's position is taken while the menu is open, so the same spot can be tapped
		// after it closes.
		AbstractComponent crew = find(game.stat_node, "1");
		float x = crew.getWorldCentreX(), y = crew.getWorldCentreY();
		toggleMenu();
		assertNull(find(game.stat_node, "1"));
		tap(x, y);
		// A tap where the button was neither switches the module nor queues a new one.
		assertSame(game, thread.module);
		assertNull(thread.next_module);
	}


	@Test
	public void equipmentMenuDropsPicksUpRemovesAndChangesItems() throws Exception {
		startGame(1, 2, -1);
		deployAll();
		UnitData sterner = game.units.get(0); // Gun and medikit

		tap(str(R.string.next_unit));
		assertSame(game.units.get(1), game.current_unit);
		tap(str(R.string.prev_unit));
		assertSame(sterner, game.current_unit);
		tap(str(R.string.reload));
		// Reload only draws the no-clip message, because this unit carries no spare clip.
		assertTrue(screenText().contains(str(R.string.no_clip_found)));

		tap(str(R.string.change_item));
		// The change-item mode lists the unit's items as buttons named by the item.
		assertEquals(GameModule.MenuMode.MM_CHANGE_ITEM, game.icon_table.menu_mode);
		tap("Medikit");
		EquipmentData medikit = sterner.current_item;
		assertEquals(EquipmentType.MEDIKIT, medikit.type);

		tap(str(R.string.equipment_menu));
		tap(str(R.string.drop_item));
		MapSquare sq = sterner.getMapSquare_MaybeNULL();
		// Dropping moves the item from the unit's hand onto its map square.
		assertTrue(sq.contains(medikit));
		assertNull(sterner.current_item);
		tap(str(R.string.equipment_menu));
		tap("Medikit"); // Pick it up
		assertFalse(sq.contains(medikit));
		assertSame(medikit, sterner.current_item);

		tap(str(R.string.equipment_menu));
		// Remove empties the hand but keeps the item in the unit's inventory.
		tap(str(R.string.remove_item));
		assertNull(sterner.current_item);
		assertTrue(sterner.items.contains(medikit));

		// Use Medikit shows only for a wounded unit holding one
		tap(str(R.string.change_item));
		tap("Medikit");
		assertNull(find(game.stat_node, str(R.string.use_medikit)));
		// A damage of 5 wounds the unit, and updateMenu rebuilds the icon bar so that the Use
		// Medikit button appears at once.
		sterner.damage(game, 5);
		game.updateMenu();
		tap(str(R.string.use_medikit));
		// Using it restores full health and uses up the medikit.
		assertEquals(sterner.getMaxHealth(), sterner.getHealth());
		assertFalse(sterner.items.contains(medikit));

		// Back leaves a sub-menu, then deselects
		tap(str(R.string.change_item));
		tap(str(R.string.back));
		assertEquals(GameModule.MenuMode.MM_UNIT_SELECTED, game.icon_table.menu_mode);
		tap(str(R.string.back));
		assertNull(game.current_unit);
		assertEquals(GameModule.MenuMode.MM_NO_UNIT_SELECTED, game.icon_table.menu_mode);
	}


	@Test
	public void scannerCentresTheGameOnTheTappedSquareAndBackLeavesItAlone() throws Exception {
		startGame(1, 1, -1);
		UnitData deploying = game.next_unit_to_deploy;
		Camera cam = (Camera) get(game, AbstractModule.class, "root_cam");

		// The Scanner icon lies over our first deploy square: the icon takes the tap, not the map
		AbstractComponent icon = find(game.stat_node, str(R.string.scanner));
		// Adding the camera offset turns the icon's screen centre into map pixels, which fall on a
		// side 1 deploy square.
		assertEquals(1, game.mapdata.getSqFromPixels_MaybeNULL(cam.left + icon.getWorldCentreX(), cam.top + icon.getWorldCentreY()).deploy_sq_side);
		tap(str(R.string.scanner));
		ScannerModule scanner = waitFor(ScannerModule.class);
		// Opening the scanner deployed no unit, so the next unit to deploy is unchanged.
		assertSame(deploying, game.next_unit_to_deploy);
		float scale = (Float) get(scanner, ScannerModule.class, "scale");
		// A scanner square sits at the offset plus square times scale, so 10.5 and 8.5 tap the
		// middle of square (10, 8).
		tap((Float) get(scanner, ScannerModule.class, "off_x") + 10.5f * scale, (Float) get(scanner, ScannerModule.class, "off_y") + 8.5f * scale);
		assertSame(game, waitFor(GameModule.class));
		// The camera is now centred on that square: its left edge plus the screen centre X equals
		// 10 squares, within 1 pixel.
		assertEquals(10 * Statics.SQ_SIZE, cam.left + CX, 1);
		assertEquals(8 * Statics.SQ_SIZE, cam.top + CY, 1);

		tap(str(R.string.scanner));
		waitFor(ScannerModule.class);
		back();
		assertSame(game, waitFor(GameModule.class));
		assertEquals(10 * Statics.SQ_SIZE, cam.left + CX, 1);
	}


	@Test
	public void pauseStopsTheClockUntilTheAllowanceIsUsedUp() throws Exception {
		startGame(1, 1, 1); // Hard: 30 s
		deployAll();
		assertEquals(30000, game.max_pause_time_remaining_ms);

		tap("Pause");
		long time = game.game_time, left = game.game_time_remaining;
		// Ten ticks while paused move neither the game clock nor the time remaining.
		tick(10);
		assertTrue(game.game_paused);
		assertEquals(time, game.game_time);
		assertEquals(left, game.game_time_remaining);
		tap("Resume");
		tick();
		assertTrue(game.game_time > time);

		tap("Pause");
		// Ticks until the used-up allowance ends the pause by itself, capped at 1100 ticks.
		for (int i = 0; i < 1100 && game.game_paused; i++) {
			tick();
		}
		assertFalse(game.game_paused);
		assertTrue(game.pause_time_remaining_ms <= 0);
		// With no allowance left, the Pause button is gone from the bar.
		assertNull(find(game.stat_node, "Pause"));
		time = game.game_time;
		long pause = game.pause_time_remaining_ms;
		tick();
		assertTrue(game.game_time > time);
		assertEquals(pause + 6, game.pause_time_remaining_ms); // Playing refills a fifth of its time
	}


	@Test
	public void escapeThroughOurHatchAndLookAtASeenEnemy() throws Exception {
		startFullVersionGame(4, 2, -1); // Alien Onslaught
		deployAll(new int[] {13, 13});
		// The unit under test is side 2's first unit on square (13, 13).
		UnitData unit = game.mapdata.getMapSq_MaybeNULL(13, 13).getFirstUnit(2);
		tapSq(13, 13);
		assertSame(unit, game.current_unit);
		// Escape is not offered on this square.
		assertNull(find(game.stat_node, str(R.string.escape)));

		tapSq(15, 13); // The hatch, through a door
		tapSq(15, 13);
		// Waits up to 300 ticks for the unit to stand on a square whose escape_hatch_side is 2.
		for (int i = 0; i < 300 && unit.getMapSquare_MaybeNULL().escape_hatch_side != 2; i++) {
			tick();
		}
		Thread.sleep(510); // The HUD rebuilds the icon bar every 500 ms
		tick();
		tap(str(R.string.escape));
		assertEquals(UnitStatus.ST_ESCAPED, unit.getStatus());
		// An escaped unit loses its model and is deselected.
		assertNull(unit.model);
		assertNull(game.current_unit);

		// Select a unit by its face once it sees an alien, and look at the alien
		UnitData seer = null;
		// Waits up to 3000 ticks for the AI of any deployed side 2 unit to report a visible enemy;
		// if several do so in one tick, the last one checked is kept.
		for (int i = 0; i < 3000 && seer == null; i++) {
			tick();
			for (UnitData u : game.getDeployedUnits(2)) {
				if (u.ai.current_visible_enemy != null) {
					seer = u;
				}
			}
		}
		tap(seer.icon.getWorldCentreX(), seer.icon.getWorldCentreY()); // Its face
		assertSame(seer, game.current_unit);
		tap(str(R.string.enemy_unit));
		Camera cam = (Camera) get(game, AbstractModule.class, "root_cam");
		float dist = Float.MAX_VALUE;
		for (UnitData u : game.getDeployedUnits(1)) {
			// Measures the Manhattan distance from each side 1 model to the screen centre in
			// screen pixels; the closest must be under 10.
			dist = Math.min(dist, Math.abs(u.model.getWorldCentreX() - cam.left - CX) + Math.abs(u.model.getWorldCentreY() - cam.top - CY));
		}
		assertTrue("centred on an alien", dist < 10);
	}


	@Test
	public void backClosesTheMenuThenDeselectsThenAsksToEndAndRetry() throws Exception {
		startGame(1, 2, -1);
		deployAll();

		toggleMenu();
		back();
		// The first Back acts on the open menu and leaves the submenu's status at 0.
		assertEquals(0, game.submenu.getStatus());
		tap(str(R.string.next_unit));
		back();
		assertNull(game.current_unit);

		// End Game? Back gives no answer and the game goes on
		back();
		waitFor(ConfirmModule.class);
		back();
		assertSame(game, waitFor(GameModule.class));
		long time = game.game_time;
		tick();
		// The game clock still advances, so the declined question neither paused nor ended the
		// game.
		assertTrue(game.game_time > time);

		// Yes, then Retry? yes: the same settings on a new game
		back();
		tap("Yes");
		waitFor(ConfirmModule.class);
		assertTrue(screenText().contains("Retry?"));
		tap("Yes");
		GameModule retry = waitFor(GameModule.class);
		// Retry builds a new GameModule and a new mission with the same id, but reuses the same
		// GameData object, which keeps side 2 and difficulty -1.
		assertNotSame(game, retry);
		assertNotSame(game.mission, retry.mission);
		assertEquals(game.mission.getID(), retry.mission.getID());
		assertSame(game.game_data, retry.game_data);
		assertEquals(2, retry.game_data.our_side);
		assertEquals(-1, retry.game_data.difficulty);

		// Retry? no: the start menu
		back();
		tap("Yes");
		waitFor(ConfirmModule.class);
		tap("No");
		waitFor(StartupModule.class);
	}

}
