/*
 * Adds nothing to AI; its constructor only passes the unit to the base class.
 */
package com.torrenix.assaultsquad.ai;

import com.torrenix.assaultsquad.data.UnitData;

public class AssassinateAI extends AI {

	public AssassinateAI(UnitData _unit) {
		super(_unit);
		
	}

}
