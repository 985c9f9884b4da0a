// Stand-in for Forge (host): a lazily made, invalidatable optional.
package net.minecraftforge.common.util;
import java.util.function.Consumer;
public final class LazyOptional<T> {
	private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
	private final NonNullSupplier<T> supplier;
	private boolean resolved;
	private T value;
	private boolean valid;
	private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; this.valid = supplier != null; }
	public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
	public static <T> LazyOptional<T> empty() { return EMPTY.cast(); }
	@SuppressWarnings("unchecked")
	public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
	private T value() {
		if (!valid) { return null; }
		// A null from the supplier just reads as empty here; Forge throws IllegalStateException.
		if (!resolved) { value = supplier.get(); resolved = true; }
		return value;
	}
	public boolean isPresent() { return value() != null; }
	public void ifPresent(Consumer<? super T> consumer) {
		T v = value();
		if (v != null) { consumer.accept(v); }
	}
	public T orElse(T other) { T v = value(); return v != null ? v : other; }
	public void invalidate() { valid = false; }
}
