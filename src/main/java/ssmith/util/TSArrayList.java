package ssmith.util;

import java.util.ArrayList;

/**
 * A list whose adds and removes wait until refresh(), so it can be changed while it is being
 * iterated. They are then applied in the order they were made.
 */
public class TSArrayList<E> {

	private ArrayList<E> list = new ArrayList<E>();
	private ArrayList<E> pending = new ArrayList<E>();
	private ArrayList<Boolean> pending_is_add = new ArrayList<Boolean>();

	public synchronized void add(E e) {
		pending.add(e);
		pending_is_add.add(true);
	}


	public synchronized void remove(E e) {
		pending.add(e);
		pending_is_add.add(false);
	}


	public synchronized void refresh() {
		for (int i = 0; i < pending.size(); i++) {
			if (pending_is_add.get(i)) {
				list.add(pending.get(i));
			} else {
				list.remove(pending.get(i));
			}
		}
		pending.clear();
		pending_is_add.clear();
	}


	public int size() {
		return list.size();
	}


	public E get(int i) {
		return list.get(i);
	}

}
