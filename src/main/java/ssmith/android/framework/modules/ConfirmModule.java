/*
 * Builds a fixed screen in stat_node with a title, a word-wrapped question and Yes and No buttons,
 * then updates its geometry once at the end of the constructor. The parent class's hit test passes
 * taps to handleClick. Yes or No stores its answer string in Statics.data and asks the thread to
 * switch to the stored module. Taps on the title or the question are filtered out as Labels before
 * they reach handleClick, and any other component is ignored.
 */
package ssmith.android.framework.modules;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;

import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.gui.MultiLineLabel;

/**
 * Asks a yes/no question. The answer, "yes" or "no", is put in Statics.data under answer_key and
 * the module to return to reads it in started(). Back returns without an answer.
 */
public class ConfirmModule extends SimpleAbstractModule {

	/**
	 * Computed from the screen size when the class loads. Both buttons ask the cache for the same
	 * image at this size.
	 */
	private static final float ICON_WIDTH = Statics.SCREEN_WIDTH * 0.3f;
	private static final float ICON_HEIGHT = Statics.SCREEN_HEIGHT * 0.15f;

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

	private String answer_key;
	private Button btn_yes, btn_no;

	public ConfirmModule(AbstractModule return_to, String title, String question, int background_res, String _answer_key) {
		// The module to return to is given as an object, set on the next line, rather than by id.
		super(-1);

		mod_return_to = return_to;
		answer_key = _answer_key;

		// The paints are static, so the typeface set here is shared with every other
		// ConfirmModule.
		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		this.setBackground(background_res);

		Label title_label = new Label("Title", title, null, paint_large_text);
		// The title's centre y equals the large text size. At size 90 the label is 90 high, so it
		// spans y 45 to 135.
		title_label.setCentre(Statics.SCREEN_WIDTH / 2, paint_large_text.getTextSize());
		stat_node.attachChild(title_label);

		MultiLineLabel question_label = new MultiLineLabel("Question", question, null, paint_normal_text, true, Statics.SCREEN_WIDTH * 0.9f);
		// Starts 2.5 large text sizes down, which is below the title's bottom edge at 1.5 sizes.
		// The 5% left margin matches the 90% wrap width, so the text is centred overall.
		question_label.setLocation(Statics.SCREEN_WIDTH * 0.05f, paint_large_text.getTextSize() * 2.5f);
		stat_node.attachChild(question_label);

		btn_yes = new Button("Yes", "Yes", null, paint_large_text, Statics.img_cache.getImage(Statics.BUTTON_R, ICON_WIDTH, ICON_HEIGHT));
		btn_yes.setCentre(Statics.SCREEN_WIDTH * 0.3f, Statics.SCREEN_HEIGHT * 0.7f);
		stat_node.attachChild(btn_yes);

		btn_no = new Button("No", "No", null, paint_large_text, Statics.img_cache.getImage(Statics.BUTTON_R, ICON_WIDTH, ICON_HEIGHT));
		btn_no.setCentre(Statics.SCREEN_WIDTH * 0.7f, Statics.SCREEN_HEIGHT * 0.7f);
		stat_node.attachChild(btn_no);

		// Must come after every child is attached, because hit tests read world_bounds and this
		// call is what fills them in. Without it, every bounds rectangle stays empty and no tap
		// matches.
		stat_node.updateGeometricState();
	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		// Compared by identity with the two stored buttons.
		if (c == btn_yes) {
			Statics.data.put(answer_key, "yes");
			getThread().setNextModule(mod_return_to);
		} else if (c == btn_no) {
			Statics.data.put(answer_key, "no");
			getThread().setNextModule(mod_return_to);
		}
	}

}
