// Stand-in for Forge (host): a config spec; values throw until loaded (as in Forge dev runs).
package net.minecraftforge.common;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
public class ForgeConfigSpec {
	private final List<ConfigValue<?>> values;
	private boolean loaded;
	private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }
	public boolean isLoaded() { return loaded; }
	/**
	 * Resets every value to its default, so a set made before load is lost.
	 */
	public void load() { values.forEach(ConfigValue::reset); loaded = true; }
	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		public Builder comment(String... comment) { return this; }
		public Builder push(String name) { return this; }
		public Builder pop() { return this; }
		private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
		public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(defaultValue)); }
		/**
		 * Name, min and max are ignored, so nothing is range-checked, unlike Forge, which corrects
		 * out-of-range values.
		 */
		public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(new IntValue(defaultValue)); }
		public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(new DoubleValue(defaultValue)); }
		public ForgeConfigSpec build() {
			ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values));
			values.forEach(v -> v.spec = spec);
			return spec;
		}
	}
	public static class ConfigValue<T> implements Supplier<T> {
		private final T defaultValue;
		private T value;
		ForgeConfigSpec spec;
		ConfigValue(T defaultValue) { this.defaultValue = defaultValue; }
		void reset() { value = defaultValue; }
		public T get() {
			if (spec == null || !spec.loaded) { throw new IllegalStateException("Cannot get config value before config is loaded."); }
			return value;
		}
		public T getDefault() { return defaultValue; }
		public void set(T value) { this.value = value; }
	}
	public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(Boolean defaultValue) { super(defaultValue); } }
	public static class IntValue extends ConfigValue<Integer> { IntValue(Integer defaultValue) { super(defaultValue); } }
	public static class DoubleValue extends ConfigValue<Double> { DoubleValue(Double defaultValue) { super(defaultValue); } }
}
