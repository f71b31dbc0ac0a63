/*
 * An ArrayList subclass whose factory boxes each int argument into a new list, keeping argument
 * order.
 */
package ssmith.util;

import java.util.ArrayList;

public class MyList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public static MyList<Integer> CreateFromInts(int... values) {
		MyList<Integer> list = new MyList<Integer>();
		for (int v : values) {
			list.add(v);
		}
		return list;
	}

}
