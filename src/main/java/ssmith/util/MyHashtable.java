/*
 * A Hashtable subclass that adds only a serialVersionUID.
 */
package ssmith.util;

import java.util.Hashtable;

public class MyHashtable<K, V> extends Hashtable<K, V> {

	private static final long serialVersionUID = 1L;

}
