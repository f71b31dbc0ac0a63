/*
 * Runs both launcher activities under the tick-by-tick harness of LoopTestCase and checks the path
 * from the intro to the start menu. It also checks which buttons each variant's start menu shows
 * and the game value that each launch sets in Statics.GAME. The first launcher's intro is ended by
 * a tap, while the second one's leaves on its own within a bounded number of ticks.
 */
package com.torrenix.assaultsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.main.full.OutpostOmegaActivity;
import com.torrenix.assaultsquad.start.IntroModule;
import com.torrenix.assaultsquad.start.StartupModule;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each launcher shows the scrolling intro logo, a tap skips it,
 * and the start menu follows. The screens are written to target/ as the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends LoopTestCase {

	@Test
	public void assaultSquadIntroScrollsThenTapShowsStartMenu() throws Exception {
		launch(AssaultSquadActivity.class);
		IntroModule intro = waitFor(IntroModule.class);
		Bitmap first = screenshot("assaultsquad-intro");
		tick();
		Bitmap later = screenshot("assaultsquad-intro");
		// A single tick between two draws must change the pixels, which is only observable because
		// NATIVE graphics make doDraw fill real bitmaps.
		assertTrue("the logo moves", !first.sameAs(later));

		tap(CX, CY);
		waitFor(StartupModule.class);
		for (String cmd : new String[] {"Start", "Victory Log", "About", "Other Games", "Feedback", "Full Version", "Mute"}) {
			assertNotNull(cmd, find(thread.module.stat_node, cmd));
		}
		screenshot("assaultsquad");
		assertEquals(Statics.Games.ASSAULT_SQUAD, Statics.GAME);
	}


	@Test
	public void outpostOmegaIntroEndsByItselfAtItsStartMenu() throws Exception {
		launch(OutpostOmegaActivity.class);
		waitFor(IntroModule.class);
		screenshot("outpostomega-intro");
		// The cap of 200 ticks ends the loop even if the intro never leaves, so the following
		// waitFor reports the failure.
		for (int i = 0; i < 200 && thread.module instanceof IntroModule; i++) {
			tick();
		}
		waitFor(StartupModule.class);
		assertNotNull(find(thread.module.stat_node, "Start"));
		// find returns null here, so this variant's start menu has no visible Victory Log button.
		assertEquals(null, find(thread.module.stat_node, "Victory Log"));
		screenshot("outpostomega");
		assertEquals(Statics.Games.OUTPOST_OMEGA, Statics.GAME);
	}

}
