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
	private static Paint paint_armour_name = new Paint();
	static {
		paint_unit_name.setARGB(255, 255, 255, 255);
		paint_unit_name.setAntiAlias(true);
		paint_unit_name.setTextSize(Statics.GetHeightScaled(0.06f));
		
		paint_armour_name.setARGB(255, 255, 255, 255);
		paint_armour_name.setAntiAlias(true);
		paint_armour_name.setTextSize(Statics.GetHeightScaled(0.03f));

	}

	private static float ARMOUR_ICON_WIDTH;
	private static float ARMOUR_ICON_HEIGHT;

	public ViewUnitsControl(float GAP, UnitData unitdata) {
		super("ViewUnitsControl", GAP);
		
		// Recomputed on every construction but depends only on the screen width, so each instance
		// writes the same values. With a 1000-pixel screen: 900 × 0.6 / 7 ≈ 77.1 wide, 69.4 high.
		ARMOUR_ICON_WIDTH = (OVERALL_WIDTH * 0.6f) / 7f;
		ARMOUR_ICON_HEIGHT = ARMOUR_ICON_WIDTH * 0.9f;

		// Dead units show DEAD in place of their skill.
		Label l = new Label("Unit_name", unitdata.name + " " + (unitdata.getHealth() > 0 ? unitdata.skill.toString() : "DEAD"), null, paint_unit_name, false);
		l.setSize(OVERALL_WIDTH * 0.4f, ARMOUR_ICON_HEIGHT);
		this.attachChild(l);

		BitmapComponent bc = new BitmapComponent("Face", "", Statics.img_cache.getImage(unitdata.getFaceR(), ARMOUR_ICON_WIDTH, ARMOUR_ICON_HEIGHT));
		this.attachChild(bc);
		
		Button b = new Button(unitdata.shot_skill + "", null, paint_armour_name, Statics.img_cache.getImage(R.drawable.button_blue_darker, ARMOUR_ICON_WIDTH * 2, ARMOUR_ICON_HEIGHT));
		this.attachChild(b);

		// Runs after all three children are attached so the grid lays them out.
		this.updateGeometricState();

	}


}
