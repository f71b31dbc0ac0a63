package com.torrenix.assaultsquad.start;

import ssmith.android.framework.modules.AbstractModule;

/**
 * Tells the player what went wrong. Any tap, or Back, returns.
 */
public final class ErrorModule extends GenericMessageModule {

	/**
	 * _return_to is a module id, as used by Statics.GetModule.
	 */
	public ErrorModule(int _return_to, String title, String msg) {
		super(_return_to, title, msg);
	}


	public ErrorModule(AbstractModule _return_to, String title, String msg) {
		super(_return_to, title, msg);
	}

}
