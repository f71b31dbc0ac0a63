package com.torrenix.assaultsquad.tables;

/**
 * A unit's status and the model (sprite and corpse) it is drawn with.
 */
public final class UnitsTable {

	public static enum UnitStatus {
		ST_AWAITING_DEPLOYMENT, ST_DEPLOYED, ST_DEAD, ST_ESCAPED, ST_NO_LONGER_EXISTS
	};

	/**
	 * AbstractCorpse has a corpse for each of these, and throws for any other.
	 */
	public static enum ModelType {
		MT_MALE_SIDE_1, MT_MALE_SIDE_2, MT_MALE_SIDE_3, MT_MALE_SIDE_4, MT_SCIENTIST, MT_ALIEN_TYRANT, MT_QUEEN_ALIEN, MT_CRAB, MT_ZOMBIE, MT_CLONE
	};

}
