// Stand-in for Minecraft (host): ListTag
package net.minecraft.nbt;
import java.util.*;
public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	private byte type;
	public byte getId() { return TAG_LIST; }
	public int getElementType() { return type; }
	public Tag get(int i) { return list.get(i); }
	public CompoundTag getCompound(int i) { return list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public int size() { return list.size(); }
	/**
	 * Mixed element types pass here; Minecraft throws on a mismatch.
	 */
	public void add(int i, Tag tag) {
		type = tag.getId();
		list.add(i, tag);
	}
	public ListTag m_6426_() {
		ListTag copy = new ListTag();
		list.forEach(t -> copy.add(t.m_6426_()));
		return copy;
	}
}
