/*
 * Covers the first launcher's start-menu buttons and the menu key, observing their effects through
 * Robolectric. These effects are the activities the app tries to start, the saved
 * SharedPreferences, the activity's private MediaPlayer and the bitmap on the mute button. Turning
 * on checkActivities makes a later start fail when no activity can handle the intent, and this is
 * how the error screens are reached. assertSame checks prove that each screen returns to the
 * instance it was opened from.
 */
package com.torrenix.assaultsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;
import com.torrenix.assaultsquad.start.AboutModule;
import com.torrenix.assaultsquad.start.ErrorModule;
import com.torrenix.assaultsquad.start.MenuModule;
import com.torrenix.assaultsquad.start.OptionsModule;
import com.torrenix.assaultsquad.start.ShowWinsModule;
import com.torrenix.assaultsquad.start.StartupModule;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.lib2d.gui.Button;

/**
 * The start menu's mute icon, About, Victory Log, Feedback, the store links and the
 * menu key with its Options.
 */
public class StartMenuTest extends LoopTestCase {

	/**
	 * Opens the same preferences file that the game saves to, by Statics.PREFS_NAME, in private
	 * mode 0.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Statics.PREFS_NAME, 0);
	}


	private Bitmap muteIcon() throws Exception {
		// The mute button's private bmp is compared by identity with cached icons, so the image
		// cache must return the same Bitmap for equal requests.
		return (Bitmap) get(find(thread.module.stat_node, "Mute"), Button.class, "bmp");
	}


	/** Needs ShadowMediaPlayer.setMediaInfoProvider, or Robolectric's MediaPlayer.create gives null. */
	private boolean musicPlaying() throws Exception {
		// music is private to AbstractActivity and is read by reflection; a null player counts as
		// not playing.
		MediaPlayer music = (MediaPlayer) get(act, AbstractActivity.class, "music");
		return music != null && music.isPlaying();
	}


	/** An ErrorModule with this title is showing, and a tap on it returns to the start menu. */
	private void assertErrorThenTapReturns(String title) throws Exception {
		assertEquals(title, labelText(waitFor(ErrorModule.class), "Title"));
		tap(CX, CY);
		// The start module held in Statics must be the one shown again, not a new one.
		assertSame(Statics.getStartupModule(), waitFor(StartupModule.class));
	}


	@Test
	public void muteIconMutesMusicAndEffectsTogetherAndIsSaved() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		toStartMenu(AssaultSquadActivity.class);
		// The icons are requested as squares a tenth of SCREEN_WIDTH on each side, matching the
		// size the mute button uses.
		float size = Statics.SCREEN_WIDTH / 10.0f;
		assertSame(Statics.img_cache.getImage(R.drawable.sound_on_icon, size, size), muteIcon());
		assertTrue(musicPlaying());

		// One tap sets both mute flags to 1 and stops the music.
		tap("Mute");
		assertEquals(1, Statics.MUTE_MUSIC);
		assertEquals(1, Statics.MUTE_SFX);
		assertFalse(musicPlaying());
		assertSame(Statics.img_cache.getImage(R.drawable.sound_off_icon, size, size), muteIcon());

		// A new start reads the choice back: still muted, no music
		toStartMenu(AssaultSquadActivity.class);
		assertEquals(1, Statics.MUTE_MUSIC);
		assertEquals(1, Statics.MUTE_SFX);
		assertFalse(musicPlaying());
		assertSame(Statics.img_cache.getImage(R.drawable.sound_off_icon, size, size), muteIcon());

		tap("Mute");
		// A default of -1 tells a missing key apart from a stored 0, so these asserts prove the
		// unmute was written and not just left absent.
		assertEquals(0, prefs().getInt("mute_music", -1));
		assertEquals(0, prefs().getInt("mute_sfx", -1));
		assertTrue(musicPlaying());
		assertSame(Statics.img_cache.getImage(R.drawable.sound_on_icon, size, size), muteIcon());
	}


	@Test
	public void aboutShowsTitleAndDescriptionAndTapOrBackReturns() throws Exception {
		StartupModule start = toStartMenu(AssaultSquadActivity.class);
		tap("About");
		waitFor(AboutModule.class);
		String t = screenText();
		// screenText puts a newline after every drawn string, so the title and the start of the
		// description appear one after the other.
		assertTrue(t, t.startsWith("About Assault Squad\nAssault Squad is a realtime strategy game"));
		tap(CX, CY);
		assertSame(start, waitFor(StartupModule.class));

		tap("About");
		waitFor(AboutModule.class);
		back();
		assertSame(start, waitFor(StartupModule.class));
	}


	@Test
	public void victoryLogHasOneLinePerMissionAndSideFromTheSavedWins() throws Exception {
		// Keys are win_ followed by mission, side and level; win_2_2_2 is read back below as HARD
		// and win_1_1_0 as EASY, and all are saved before launch.
		prefs().edit().putInt("win_1_1_0", 1).putInt("win_2_2_0", 1).putInt("win_2_2_2", 1).commit();
		toStartMenu(AssaultSquadActivity.class);
		tap("Victory Log");
		String t = labelText(waitFor(ShowWinsModule.class), "credits");
		// With 4 missions of 2 sides each, 8 lines are expected, and split yields one more piece
		// than there are separators.
		assertEquals(t, 8, t.split("You have ").length - 1);
		assertTrue(t, t.contains("You have won mission The Assassins as side The Assassins on EASY level.\n"));
		// Only the hardest level won is told
		assertTrue(t, t.contains("You have won mission Moonbase Assault as side " + AbstractMission.GetMissionFromID(2).getSideName(2) + " on HARD level.\n"));
		// A mission and side pair with no saved key reads as never won.
		assertTrue(t, t.contains("You have never won mission The Assassins as side The Fugitives at any level.\n"));
		tap(CX, CY);
		waitFor(StartupModule.class);
	}


	@Test
	public void feedbackSendsAnEmailOrShowsAnErrorWithoutAMailApp() throws Exception {
		toStartMenu(AssaultSquadActivity.class);
		tap("Feedback");
		// getNextStartedActivity takes the intent the app started; its mailto data must carry the
		// URL-encoded subject.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("mailto", i.getData().getScheme());
		assertTrue(i.getDataString(), i.getDataString().endsWith("?subject=Assault%20Squad%20Feedback"));
		// Starting the mail app does not change the module.
		assertTrue(thread.module instanceof StartupModule);

		// From here, starting an intent with no matching activity fails, and the app answers with
		// an error screen.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap("Feedback");
		assertErrorThenTapReturns("Unable to Send Email");
	}


	@Test
	public void storeLinksOpenTheMarketOrShowAnError() throws Exception {
		toStartMenu(AssaultSquadActivity.class);
		tap("Other Games");
		assertEquals("market://search?q=pub:Sample Studio", nextStartedUri());
		tap("Full Version");
		assertEquals(Statics.MARKET_URL_FULL_VERSION, nextStartedUri());
		// Rate is tapped on the module that the menu key opens, not on the start menu.
		menuKey();
		tap("Rate");
		assertEquals(Statics.MARKET_URL_FREE_VERSION, nextStartedUri());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap("Rate");
		// Even when Rate is tapped on the menu, dismissing the error returns to the start menu.
		assertErrorThenTapReturns("Unable to view Play");
		tap("Other Games");
		assertErrorThenTapReturns("Unable to view Play");
		tap("Full Version");
		assertErrorThenTapReturns("Unable to view Play");
	}


	@Test
	public void menuKeyOpensTheMenuWhoseOptionsAreSavedAndBackReturnsWhereItWasOpened() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		toStartMenu(AssaultSquadActivity.class);
		tap("About");
		AboutModule about = waitFor(AboutModule.class);
		// The menu key opens over About, and Back returns to that same About instance.
		menuKey();
		waitFor(MenuModule.class);
		back();
		assertSame(about, waitFor(AboutModule.class));

		menuKey();
		MenuModule menu = waitFor(MenuModule.class);
		tap("Options");
		waitFor(OptionsModule.class);
		// Each tap toggles one option and saves it at once, as the preference reads below show; a
		// second tap on Music saves 0 and restarts the music.
		tap("Vibrate");
		tap("Music");
		tap("Sound Effects");
		assertFalse(musicPlaying());
		assertEquals(1, prefs().getInt("vibrate_on_press", -1));
		assertEquals(1, prefs().getInt("mute_music", -1));
		assertEquals(1, prefs().getInt("mute_sfx", -1));
		tap("Music");
		assertTrue(musicPlaying());
		assertEquals(0, prefs().getInt("mute_music", -1));

		// Back first leaves Options for the same menu, then leaves the menu for the About screen
		// it was opened from.
		back();
		assertSame(menu, waitFor(MenuModule.class));
		back();
		assertSame(about, waitFor(AboutModule.class));
	}


	/**
	 * Takes the next started intent, fails unless its action is ACTION_VIEW, and returns its URI
	 * as text.
	 */
	private String nextStartedUri() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

}
