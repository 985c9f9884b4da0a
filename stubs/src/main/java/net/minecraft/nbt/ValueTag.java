// Stand-in for Minecraft (host): the value tags (byte, int, long, string, UUID) in one class
package net.minecraft.nbt;
final class ValueTag implements Tag {
	final byte id;
	final Object value;
	ValueTag(byte id, Object value) {
		this.id = id;
		this.value = value;
	}
	public byte getId() { return id; }
	public ValueTag m_6426_() { return this; }
	public boolean equals(Object o) { return o instanceof ValueTag t && t.id == id && t.value.equals(value); }
	public int hashCode() { return value.hashCode(); }
}
