package com.torrenix.assaultsquad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.main.full.OutpostOmegaActivity;
import com.torrenix.assaultsquad.missions.OutpostOmegaMission;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable.EquipmentType;

import org.junit.Test;

import java.util.ArrayList;

import ssmith.android.framework.modules.ConfirmModule;

/**
 * Outpost Omega from its launcher: defenders deploy, an event every 20 s, batteries while
 * power is low, Moonbase Status, the end when every defender is dead, and a retry.
 */
public class OutpostOmegaTest extends GameTestCase {

	/** Each event takes 6 power and delivers 2 batteries; each battery collected gives 6 back. */
	private int events() {
		return (game.game_data.getMoonbasePower() - 50) / 6 + batteries().size();
	}


	private ArrayList<MapSquare> batteries() {
		return squares(sq -> sq.containsType(EquipmentType.BATTERY));
	}


	@Test
	public void defendersHoldTheOutpostAgainstAnEventEvery20Seconds() throws Exception {
		toStartMenu(OutpostOmegaActivity.class);
		tap("Start");
		tap("2"); // Large: smaller maps can take a minute to generate (AbstractDungeon.addComputers)
		tap("-1"); // Easy
		game = waitFor(GameModule.class);
		assertEquals(8, game.num_units_our_side);
		deployAll();

		// The first event comes at once; power falls below 90, so batteries are delivered
		assertEquals(1, events());
		assertEquals(44, game.game_data.getMoonbasePower());
		assertEquals(2, batteries().size());
		String screen = screenText();
		assertTrue(screen, screen.contains("Meteor storm!") || screen.contains("Invaders have landed!"));
		assertTrue(screen.contains("Power Level: 44%") && screen.contains("Working Computers: "));

		// The next one 20 s (667 ticks of 30 ms) later; the last deploy tap ticked once after it
		tick(665);
		assertEquals(1, events());
		tick();
		assertEquals(2, events());

		// The defender nearest a battery walks onto it, and power rises as it collects it
		UnitData unit = null;
		MapSquare battery = null;
		for (UnitData u : game.getDeployedUnits(2)) {
			for (MapSquare b : batteries()) {
				if (unit == null || Math.abs(b.x - u.map_x) + Math.abs(b.y - u.map_y) < Math.abs(battery.x - unit.map_x) + Math.abs(battery.y - unit.map_y)) {
					unit = u;
					battery = b;
				}
			}
		}
		int power = game.game_data.getMoonbasePower();
		tapSq(unit.map_x, unit.map_y);
		assertSame(unit, game.current_unit);
		tapSq(battery.x, battery.y);
		tapSq(battery.x, battery.y);
		for (int i = 0; i < 1500 && battery.containsType(EquipmentType.BATTERY); i++) {
			power = game.game_data.getMoonbasePower();
			tick();
		}
		assertSame(unit, battery.getFirstUnit(2));
		assertEquals(power + 6, game.game_data.getMoonbasePower());

		// Moonbase Status
		toggleMenu();
		tap("2");
		waitFor(MoonbaseStatusModule.class);
		screen = screenText();
		assertTrue(screen, screen.contains("Moonbase Status") && screen.contains("Power Level: " + game.game_data.getMoonbasePower() + "%"));
		assertTrue(screen, screen.contains("Working Computers: "));
		tap(CX, CY);
		assertSame(game, waitFor(GameModule.class));

		// The game ends when the last defender dies
		for (UnitData u : game.getDeployedUnits(2)) {
			assertEquals(GameModule.GameStatus.IN_PROGRESS, game.game_status);
			u.damage(game, 100);
		}
		assertEquals(GameModule.GameStatus.FINISHED, game.game_status);

		// Back after the end asks Retry? at once; yes starts a new outpost at full starting power
		back();
		waitFor(ConfirmModule.class);
		assertTrue(screenText().contains("Retry?"));
		tap("Yes");
		GameModule retry = waitFor(GameModule.class);
		assertNotSame(game, retry);
		assertTrue(retry.mission instanceof OutpostOmegaMission);
		assertEquals(50, retry.game_data.getMoonbasePower());
	}

}
