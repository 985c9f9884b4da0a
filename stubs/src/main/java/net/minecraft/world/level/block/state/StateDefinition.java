// Stand-in for Minecraft (host): all states of an owner, one per combination of property values.
package net.minecraft.world.level.block.state;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;
public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final List<S> states = new ArrayList<>();
	StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
		List<Map<Property<?>, Comparable<?>>> combos = List.of(new HashMap<>());
		for (Property<?> property : properties) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> combo : combos) {
				for (Comparable<?> value : property.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> values = new HashMap<>(combo);
					values.put(property, value);
					next.add(values);
				}
			}
			combos = next;
		}
		Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
		for (Map<Property<?>, Comparable<?>> values : combos) {
			S state = factory.apply(owner, values);
			state.states = byValues;
			byValues.put(values, state);
			states.add(state);
		}
	}
	public S m_61090_() { return states.get(0); }
	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final List<Property<?>> properties = new ArrayList<>();
		public Builder(O owner) { this.owner = owner; }
		/**
		 * Duplicates pass silently here; vanilla's builder throws on an invalid or repeated
		 * property name.
		 */
		public Builder<O, S> m_61104_(Property<?>... added) {
			properties.addAll(List.of(added));
			return this;
		}
		public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); }
	}
}
