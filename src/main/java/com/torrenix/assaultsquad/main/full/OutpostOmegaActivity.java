package com.torrenix.assaultsquad.main.full;

import com.torrenix.assaultsquad.Statics;

/**
 * The start of Outpost Omega, the other game of the same code.
 */
public class OutpostOmegaActivity extends AssaultSquadActivity {

	@Override
	protected void setGame() {
		Statics.GAME = Statics.Games.OUTPOST_OMEGA;
		Statics.NAME = "Outpost Omega";
		Statics.BACKGROUND_R = R.drawable.oo_background;
	}

}
