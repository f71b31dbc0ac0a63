/*
 * Builds one row of the unit list: a label with the unit's name and either its skill or DEAD, its
 * face image, and a button showing its shot skill, placed side by side by the horizontal flow
 * layout with the given gap.
 */
package com.torrenix.assaultsquad.game;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.gui.BitmapComponent;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.layouts.HorizontalFlowGridLayout;

public class ViewUnitsControl extends HorizontalFlowGridLayout {

	private static final float OVERALL_WIDTH = Statics.SCREEN_WIDTH * 0.9f;

	private static Paint paint_unit_name = new Paint();
	private static Paint paint_shot_skill = new Paint();
	static {
		paint_unit_name.setARGB(255, 255, 255, 255);
		paint_unit_name.setAntiAlias(true);
		paint_unit_name.setTextSize(Statics.GetHeightScaled(0.06f));
		
		paint_shot_skill.setARGB(255, 255, 255, 255);
		paint_shot_skill.setAntiAlias(true);
		paint_shot_skill.setTextSize(Statics.GetHeightScaled(0.03f));

	}

	private static float ICON_WIDTH;
	private static float ICON_HEIGHT;

	public ViewUnitsControl(float GAP, UnitData unitdata) {
		super("ViewUnitsControl", GAP);
		
		// Each of seven icon widths gets a seventh of 60% of the row width; with a 1000-pixel
		// screen the row is 900, so the width is 540/7 ≈ 77.1 and the height ≈ 69.4. These are
		// static, so each new row rewrites the same values.
		ICON_WIDTH = (OVERALL_WIDTH * 0.6f) / 7f;
		ICON_HEIGHT = ICON_WIDTH * 0.9f;

		// A unit with health of zero or less shows DEAD instead of its skill.
		Label l = new Label("Unit_name", unitdata.name + " " + (unitdata.getHealth() > 0 ? unitdata.skill.toString() : "DEAD"), null, paint_unit_name, false);
		l.setSize(OVERALL_WIDTH * 0.4f, ICON_HEIGHT);
		this.attachChild(l);

		BitmapComponent bc = new BitmapComponent("Face", "", Statics.img_cache.getImage(unitdata.getFaceR(), ICON_WIDTH, ICON_HEIGHT));
		this.attachChild(bc);
		
		// The button is two icon widths wide and its text is the shot skill number.
		Button b = new Button(unitdata.shot_skill + "", null, paint_shot_skill, Statics.img_cache.getImage(R.drawable.button_blue_darker, ICON_WIDTH * 2, ICON_HEIGHT));
		this.attachChild(b);

		// Called after all three children are attached so the row's geometry covers each of them.
		this.updateGeometricState();

	}


}
