// Stand-in for Minecraft (host): CompoundTag
package net.minecraft.nbt;
import java.util.*;
public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new HashMap<>();
	public byte getId() { return TAG_COMPOUND; }
	public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
	private void put(String key, byte id, Object value) { tags.put(key, new ValueTag(id, value)); }
	public void putByte(String key, byte value) { put(key, TAG_BYTE, value); }
	public void m_128405_(String key, int value) { put(key, TAG_INT, value); }
	public void m_128356_(String key, long value) { put(key, TAG_LONG, value); }
	public void m_128379_(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }
	/**
	 * A null string is stored here; Minecraft throws on it.
	 */
	public void m_128359_(String key, String value) { put(key, TAG_STRING, value); }
	/**
	 * Keeps the UUID object under the int-array id; Minecraft stores it as four ints.
	 */
	public void m_128362_(String key, UUID value) { put(key, TAG_INT_ARRAY, value); }
	private Object value(String key, int type) { return m_128425_(key, type) ? ((ValueTag) tags.get(key)).value : null; }
	private Number number(String key) {
		Object v = value(key, TAG_ANY_NUMERIC);
		return v == null ? 0 : (Number) v;
	}
	public byte getByte(String key) { return number(key).byteValue(); }
	public int m_128451_(String key) { return number(key).intValue(); }
	public long m_128454_(String key) { return number(key).longValue(); }
	public boolean m_128471_(String key) { return getByte(key) != 0; }
	public String m_128461_(String key) {
		Object v = value(key, TAG_STRING);
		return v == null ? "" : (String) v;
	}
	public boolean m_128403_(String key) { return m_128425_(key, TAG_INT_ARRAY); }
	public boolean hasUUID(String key) { return m_128403_(key); }
	public UUID m_128342_(String key) { return (UUID) value(key, TAG_INT_ARRAY); }
	public UUID getUUID(String key) { return m_128342_(key); }
	public CompoundTag m_128469_(String key) { return m_128425_(key, TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag(); }
	public ListTag m_128437_(String key, int type) { return m_128425_(key, TAG_LIST) && (((ListTag) tags.get(key)).isEmpty() || ((ListTag) tags.get(key)).getElementType() == type) ? (ListTag) tags.get(key) : new ListTag(); }
	public boolean m_128441_(String key) { return tags.containsKey(key); }
	public boolean m_128425_(String key, int type) {
		Tag tag = tags.get(key);
		return tag != null && (tag.getId() == type || type == TAG_ANY_NUMERIC && tag.getId() >= 1 && tag.getId() <= 6);
	}
	public void m_128473_(String key) { tags.remove(key); }
	public Set<String> m_128431_() { return tags.keySet(); }
	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, t) -> copy.tags.put(k, t.m_6426_()));
		return copy;
	}
	public CompoundTag m_128391_(CompoundTag other) {
		other.tags.forEach((k, t) -> tags.put(k, t instanceof CompoundTag c && tags.get(k) instanceof CompoundTag own ? own.m_128391_(c) : t.m_6426_()));
		return this;
	}
	public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
	public int hashCode() { return tags.hashCode(); }
}
