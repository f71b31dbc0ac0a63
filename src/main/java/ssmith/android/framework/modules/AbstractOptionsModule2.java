package ssmith.android.framework.modules;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;

import java.util.ArrayList;

import ssmith.android.framework.MyEvent;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.gui.GUIFunctions;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.layouts.FlowGridLayout;

/**
 * A title over a grid of option buttons. The subclass adds the options in getOptions(), which is
 * called on first use (not in this constructor, as the subclass sets its own fields after it).
 */
public abstract class AbstractOptionsModule2 extends SimpleAbstractModule {

	private int columns;
	private Paint paint_text;
	private Bitmap button_bmp;
	private String title;
	private ArrayList<String> texts = new ArrayList<String>();
	private ArrayList<String> cmds = new ArrayList<String>();
	private ArrayList<Button> buttons = null;

	/**
	 * unused_a, unused_b and unused_c are not used by this module.
	 */
	public AbstractOptionsModule2(int _return_to_id, int _columns, Paint _paint_text, Bitmap _button_bmp, int unused_a, boolean unused_b, String _title, boolean unused_c) {
		super(_return_to_id);

		columns = _columns;
		paint_text = _paint_text;
		button_bmp = _button_bmp;
		title = _title;
	}


	public abstract void getOptions();


	public abstract void optionSelected(int idx);


	protected void addOption(String text) {
		addOption(text, text);
	}


	protected void addOption(String text, int cmd) {
		addOption(text, Integer.toString(cmd));
	}


	protected void addOption(String text, String cmd) {
		texts.add(text);
		cmds.add(cmd);
	}


	protected String getActionCommand(int idx) {
		return cmds.get(idx);
	}


	protected String getButtonText(int idx) {
		return texts.get(idx);
	}


	protected int getNumOfOptions() {
		return cmds.size();
	}


	/**
	 * Builds the screen once, after the subclass constructor has run.
	 */
	private void createButtons() {
		if (buttons != null) {
			return;
		}
		buttons = new ArrayList<Button>();
		this.getOptions();

		Label title_label = new Label("Title", title, null, paint_text);
		title_label.setCentre(Statics.SCREEN_WIDTH / 2, paint_text.getTextSize());
		stat_node.attachChild(title_label);

		FlowGridLayout grid = new FlowGridLayout("Options", button_bmp.getWidth(), button_bmp.getHeight(), Statics.GetButtonSpacing(), columns);
		for (int i=0 ; i<cmds.size() ; i++) {
			// Text too wide for its button gets smaller text so it fits
			Paint ink = paint_text;
			if (paint_text.measureText(texts.get(i)) > button_bmp.getWidth()) {
				ink = new Paint(paint_text);
				ink.setTextSize(GUIFunctions.GetTextSizeToFit(texts.get(i), button_bmp.getWidth() * 0.9f, paint_text.getTextSize()));
			}
			Button b = new Button(cmds.get(i), texts.get(i), null, ink, button_bmp);
			buttons.add(b);
			grid.attachChild(b);
		}
		grid.updateGeometricState();
		// Centred in the space under the title
		grid.setCentre(Statics.SCREEN_WIDTH / 2, (paint_text.getTextSize() * 2 + Statics.SCREEN_HEIGHT) / 2);
		stat_node.attachChild(grid);
		stat_node.updateGeometricState();
	}


	@Override
	public boolean processEvent(MyEvent ev) throws Exception {
		createButtons();
		return super.processEvent(ev);
	}


	@Override
	public void updateGame(long interpol) {
		createButtons();
	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		int idx = buttons.indexOf(c);
		if (idx >= 0) {
			optionSelected(idx);
		}
	}

}
