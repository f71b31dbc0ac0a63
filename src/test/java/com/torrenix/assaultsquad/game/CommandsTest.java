package com.torrenix.assaultsquad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.LoopTestCase;
import com.torrenix.assaultsquad.MainThread;
import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.start.GenericMessageModule;
import com.torrenix.assaultsquad.start.StartupModule;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable.EquipmentType;
import com.torrenix.assaultsquad.tables.UnitsTable.UnitStatus;

import org.junit.Test;
import ssmith.android.lib2d.Camera;

import ssmith.android.framework.modules.ConfirmModule;
import ssmith.android.lib2d.gui.AbstractComponent;

/**
 * Jobs 16-18: the in-game menu, the unit commands of the icon bar and Back in the game, each
 * reached from the launcher by tapping through the start screens.
 */
public class CommandsTest extends GameTestCase {

	/** Launcher → Start → mission → side → listed map → difficulty → the game. */
	private GameModule startGame(String mission, String side, String map, String difficulty) throws Exception {
		launch(AssaultSquadActivity.class);
		tap(CX, CY);
		waitFor(StartupModule.class);
		for (String cmd : new String[] {"Start", mission, side, map, difficulty}) {
			tap(cmd);
		}
		return waitFor(GameModule.class);
	}


	static void dump(ssmith.android.lib2d.Spatial s, String ind) throws Exception {
		System.out.println(ind + s + " " + s.getClass().getSimpleName() + " vis=" + s.visible + " " + s.getWorldBounds());
		if (s instanceof ssmith.android.lib2d.Node) for (Object c : (java.util.List) get(s, ssmith.android.lib2d.Node.class, "children")) dump((ssmith.android.lib2d.Spatial) c, ind + "  ");
	}

	private String str(int res) {
		return act.getString(res);
	}


	@Test
	public void inGameMenuShowsCrewAndBriefAndReturnsToTheSameGame() throws Exception {
		GameModule game = startGame("The Assassins", "1", "2130968631", "-1");

		tap("Menu");
		tick();
		tick();
		tick();
		tap("1");
		waitFor(ViewUnitsModule.class);
		assertTrue(screenText().contains(game.units.get(game.units.size() - 1).name));
		tap(320, 25); // The first unit's face
		assertSame(game, waitFor(GameModule.class));

		tap("Menu");
		tap("3");
		waitFor(GenericMessageModule.class);
		String brief = screenText().replaceAll("\\s+", " ");
		assertTrue(brief, brief.contains("Mission Brief") && brief.contains(game.mission.getFullObjective(1).replaceAll("\\s+", " ")));
		tap(CX, CY);
		assertSame(game, waitFor(GameModule.class));

		// Menu again closes it; its buttons slide away and then take no taps
		tap("Menu");
		for (int i = 0; i < 10; i++) {
			tick();
		}
		AbstractComponent crew = find(game.stat_node, "1");
		float x = crew.getWorldCentreX(), y = crew.getWorldCentreY();
		tap("Menu");
		for (int i = 0; i < 10; i++) {
			tick();
		}
		assertNull(find(game.stat_node, "1"));
		tap(x, y);
		assertSame(game, thread.module);
		assertNull(thread.next_module);
	}

}
