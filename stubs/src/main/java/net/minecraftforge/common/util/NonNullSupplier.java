// Stand-in for Forge (host): a supplier.
package net.minecraftforge.common.util;
@FunctionalInterface
public interface NonNullSupplier<T> {
	T get();
}
