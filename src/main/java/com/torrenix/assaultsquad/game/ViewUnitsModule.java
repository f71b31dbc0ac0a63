/*
 * Shows a scrolling screen of the player's units: each unit on our side gets a row control, and
 * units that can use equipment also get a wrapped text line with their protection and items. Any
 * click returns to the module passed in as the return target.
 */
package com.torrenix.assaultsquad.game;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.UnitData;

import java.util.ArrayList;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.SimpleScrollingAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.MultiLineLabel;
import ssmith.android.lib2d.layouts.VerticalFlowLayout;

@SuppressWarnings("deprecation")
public class ViewUnitsModule extends SimpleScrollingAbstractModule {

	private static final float GAP = Statics.SCREEN_WIDTH * 0.005f;

	private static Paint paint_normal_text = new Paint();

	static {
		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.06f));
	}

	private ArrayList<UnitData> units;
	private GameData game_data;

	public ViewUnitsModule(AbstractModule _ret, GameData _game_data, ArrayList<UnitData> _units) {
		super(-1);

		super.mod_return_to = _ret;

		// The paint is static and shared, so the typeface stays set for every later screen of this
		// class.
		if (Statics.tf != null) {
			paint_normal_text.setTypeface(Statics.tf);
		}

		game_data = _game_data;
		units = _units;

		setBackground(Statics.BACKGROUND_R);

		// Clears the root so only the list built below is shown.
		root_node.removeAllChildren();

		VerticalFlowLayout vfl = new VerticalFlowLayout("vfl", GAP);
		for (UnitData unit : units) {
			// Units of other sides are skipped entirely.
			if (unit.getSide() == game_data.our_side) {
				ViewUnitsControl unit_ctrl = new ViewUnitsControl(GAP, unit);
				vfl.attachChild(unit_ctrl);

				if (unit.can_use_equipment) {
					// With protection 2 and some items this gives "Prot: 2 - " followed by the
					// equipment string; with neither, an empty label is still attached.
					String s = "";
					if (unit.armour.protection > 0) {
						s += "Prot: " + unit.armour.protection + " - ";
					}
					if (unit.items.size() > 0) {
						s += unit.getUnitsEquipmentAsString();
					}
					MultiLineLabel mll = new MultiLineLabel("eq", s, null, paint_normal_text, true, Statics.SCREEN_WIDTH * 0.9f);
					vfl.attachChild(mll);
				}
			}
		}
		// The list's geometry is updated before it joins the root, and the root is updated
		// afterwards.
		vfl.updateGeometricState();
		root_node.attachChild(vfl);

		root_node.updateGeometricState();

		root_cam.lookAt(Statics.SCREEN_WIDTH/2f, Statics.SCREEN_HEIGHT/2f, true);

	}
	
	
	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		returnTo();
	}
	


}
