package ssmith.android.framework.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torrenix.assaultsquad.MainThread;
import com.torrenix.assaultsquad.Statics;

import ssmith.android.framework.MyEvent;
import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.Node;

/**
 * One screen of the game, run by MainThread. root_node is the world, drawn through root_cam;
 * stat_node is drawn on top of it through stat_cam. It is a Thread so a module can do work in
 * the background (run() does nothing unless overridden).
 */
public abstract class AbstractModule extends Thread {

	protected AbstractModule mod_return_to; // Takes priority over return_to_id
	protected int return_to_id; // Statics.MOD_*, or -1 for none
	public Node root_node = new Node("root_node");
	public Node stat_node = new Node("stat_node");
	protected Camera root_cam = new Camera();
	protected Camera stat_cam = new Camera();
	private Bitmap background;

	public AbstractModule(int _return_to_id) {
		return_to_id = _return_to_id;
	}


	public MainThread getThread() {
		return Statics.act.thread;
	}


	protected void setBackground(int res) {
		background = Statics.img_cache.getImage(res, Statics.SCREEN_WIDTH, Statics.SCREEN_HEIGHT);
	}


	protected boolean returnTo() {
		if (mod_return_to != null) {
			getThread().setNextModule(mod_return_to);
			return true;
		} else if (return_to_id >= 0) {
			getThread().setNextModule(Statics.GetModule(return_to_id));
			return true;
		}
		return false;
	}


	public void started() {
	}


	public void stopped() {
	}


	public abstract boolean processEvent(MyEvent ev) throws Exception;


	public void updateGame(long interpol) {
	}


	public void doDraw(Canvas c, long interpol) {
		if (background != null) {
			c.drawBitmap(background, 0, 0, null);
		}
		root_node.doDraw(c, root_cam, interpol);
		stat_node.doDraw(c, stat_cam, interpol);
	}


	public boolean onBackPressed() {
		return returnTo();
	}


	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu returns to whichever module it was opened from
			AbstractModule menu = Statics.GetModule(Statics.MOD_MENU);
			menu.mod_return_to = this;
			getThread().setNextModule(menu);
			return true;
		}
		return false;
	}


	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}


	public boolean playMusic() {
		return true;
	}


	protected void showToast(final String msg) {
		Statics.act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Statics.act, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

}
