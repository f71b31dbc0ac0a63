/*
 * Holds a link to an opposite door; both start methods do nothing.
 */
package com.torrenix.assaultsquad.graphics;

public class SlidingDoor {
	
	public SlidingDoor opposite;

	public void startOpening() {
	}
	

	
	public void startClosing() {
		
	}
	

}
