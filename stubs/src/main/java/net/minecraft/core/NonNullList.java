// Stand-in for Minecraft (host): NonNullList
package net.minecraft.core;
import java.util.*;
public class NonNullList<E> extends AbstractList<E> {
	private final List<E> list;
	protected NonNullList(List<E> list) { this.list = list; }
	public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>()); }
	public static <E> NonNullList<E> withSize(int size, E defaultValue) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue))); }
	public E get(int i) { return list.get(i); }
	/**
	 * Accepts null, unlike Minecraft's, which rejects null elements.
	 */
	public E set(int i, E value) { return list.set(i, value); }
	public void add(int i, E value) { list.add(i, value); }
	public int size() { return list.size(); }
}
