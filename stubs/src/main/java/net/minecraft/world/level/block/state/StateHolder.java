// Stand-in for Minecraft (host): a state made of property values; every combination is one shared instance.
package net.minecraft.world.level.block.state;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;
public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	Map<Map<Property<?>, Comparable<?>>, S> states;
	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}
	public <T extends Comparable<T>> T m_61143_(Property<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) { throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner); }
		return property.getValueClass().cast(value);
	}
	public <T extends Comparable<T>> T getValue(Property<T> property) { return m_61143_(property); }
	public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
		if (!values.containsKey(property)) { throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner); }
		Map<Property<?>, Comparable<?>> key = new HashMap<>(values);
		key.put(property, value);
		S state = states.get(key);
		if (state == null) { throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value"); }
		return state;
	}
	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) { return m_61124_(property, value); }
	/**
	 * Prints the owner then the map in braces, as owner{facing=north}; Minecraft prints
	 * owner[facing=north], and the owner alone when there are no properties.
	 */
	@Override
	public String toString() { return owner + "" + values; }
}
