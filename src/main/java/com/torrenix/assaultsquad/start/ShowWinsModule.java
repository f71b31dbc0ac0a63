/*
 * Builds a scrolling screen that lists, for every mission and each of its two sides, the hardest
 * difficulty the player has won at. The data comes from the Statics.WINS counts, indexed
 * [mission][side][level], where level 0 is easy, 1 is medium and 2 is hard. All nodes are created
 * once in the constructor. A tap that hits no component returns to the module ID given at
 * construction.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.missions.AbstractMission;

import ssmith.android.framework.modules.SimpleScrollingAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.gui.MultiLineLabel;

public class ShowWinsModule extends SimpleScrollingAbstractModule {

	private static Paint paint_large_text = new Paint();
	private static Paint paint_normal_text = new Paint();

	static {
		paint_large_text.setARGB(255, 255, 255, 255);
		paint_large_text.setAntiAlias(true);
		paint_large_text.setTextSize(Statics.GetHeightScaled(0.09f));

		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.07f));
	}

	public ShowWinsModule(int _return_to) {
		super(_return_to);
		
		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		this.setBackground(Statics.BACKGROUND_R);

		// Large heading title
		Label l_name = new Label("Wins", "Victory Log", null, paint_large_text);
		// The heading is centred horizontally, one large-text height down from the top.
		l_name.setCentre(Statics.SCREEN_WIDTH / 2.0f, paint_large_text.getTextSize());
		root_node.attachChild(l_name);

		StringBuffer txt = new StringBuffer();
		for (int m=1 ; m<=AbstractMission.MAX_MISSIONS ; m++) {
			AbstractMission mission = AbstractMission.GetMissionFromID(m);
			// Sides are numbered 1 and 2, matching the indices used in WINS and getSideName.
			for (int side=1 ; side<=2 ; side++) {
				boolean won = false;
				// Scanning from hard down to easy and breaking on the first nonzero count reports
				// only the highest level won; e.g. wins on easy and medium print only MEDIUM.
				for (int level=2 ; level>=0 ; level--) {
					// Check has won mission this side
					if (Statics.WINS[m][side][level] > 0) {
						String lvl = "";
						switch (level) {
						case 0:
							lvl = "easy";
							break;
						case 1:
							lvl = "medium";
							break;
						case 2:
							lvl = "hard";
							break;
						default:
							break;
						}
						
						txt.append("You have won mission " + mission.getName() + " as side " + mission.getSideName(side) + " on " + lvl.toUpperCase() + " level.\n");
						won = true;
						break;
					}
				}
				
				// won stays false only when all three level counts for this mission and side are
				// zero.
				if (won == false) {
					txt.append("You have never won mission " + mission.getName() + " as side " + mission.getSideName(side) + " at any level.\n");
				}
			}
		}

		// Lines wrap at 90% of the screen width.
		MultiLineLabel lbl_wins = new MultiLineLabel("credits", txt.toString(), null, paint_normal_text, true, Statics.SCREEN_WIDTH * 0.90f);
		// The text starts two heading heights down, below the centred title.
		lbl_wins.setLocation(10, paint_large_text.getTextSize() * 2);
		root_node.attachChild(lbl_wins);

		root_node.updateGeometricState();
	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
	}


	@Override
	public void noComponentClicked() {
		this.returnTo();
	}

}
