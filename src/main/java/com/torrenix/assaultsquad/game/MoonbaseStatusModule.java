package com.torrenix.assaultsquad.game;

import android.graphics.Paint;
import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;

import ssmith.android.framework.modules.SimpleScrollingAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.gui.MultiLineLabel;

/**
 * The moonbase's power level and how many of its computers and medibays work. Any tap returns to
 * the game.
 */
public class MoonbaseStatusModule extends SimpleScrollingAbstractModule {

	private static Paint paint_large_text = new Paint();
	private static Paint paint_normal_text = new Paint();

	static {
		paint_large_text.setARGB(255, 255, 255, 255);
		paint_large_text.setAntiAlias(true);
		paint_large_text.setTextSize(Statics.GetHeightScaled(0.09f));

		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.06f));
	}

	public MoonbaseStatusModule(GameModule game, GameData game_data) {
		super(-1);

		super.mod_return_to = game;

		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		setBackground(Statics.BACKGROUND_R);

		root_node.removeAllChildren();

		int comps = 0, comps_working = 0, medibays = 0, medibays_working = 0;
		for (Point p : game.mission.getComputerSquares(game)) {
			MapSquare sq = game.mapdata.getMapSq_MaybeNULL(p);
			if (sq.cpu_type == MapSquare.CPUType.MEDI_BAY) {
				medibays++;
				if (sq.isDestroyed() == false) {
					medibays_working++;
				}
			} else {
				comps++;
				if (sq.isDestroyed() == false) {
					comps_working++;
				}
			}
		}

		Label title_label = new Label("Title", "Moonbase Status", null, paint_large_text);
		title_label.setCentre(Statics.SCREEN_WIDTH/2, paint_large_text.getTextSize());
		root_node.attachChild(title_label);

		String text = "Power Level: " + game_data.getMoonbasePower() + "%\n\n";
		text += "Working Computers: " + comps_working + "/" + comps + " (" + (comps - comps_working) + " destroyed)\n\n";
		text += "Working Medibays: " + medibays_working + "/" + medibays + " (" + (medibays - medibays_working) + " destroyed)\n\n";
		text += "Press the screen to return.";

		MultiLineLabel status_label = new MultiLineLabel("status", text, null, paint_normal_text, true, Statics.SCREEN_WIDTH*0.9f);
		status_label.setLocation(10, paint_large_text.getTextSize()*2);
		root_node.attachChild(status_label);

		root_node.updateGeometricState();
	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		returnTo();
	}


	@Override
	public void noComponentClicked() {
		returnTo();
	}

}
