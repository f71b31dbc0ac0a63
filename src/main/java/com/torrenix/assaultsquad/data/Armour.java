/*
 * Holds one mutable protection value, which starts at 1.
 */
package com.torrenix.assaultsquad.data;

public class Armour {
	
	public int protection = 1;

}
