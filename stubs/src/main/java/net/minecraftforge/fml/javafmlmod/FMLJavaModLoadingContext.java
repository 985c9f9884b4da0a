// Stand-in for Forge (host): the mod event bus.
package net.minecraftforge.fml.javafmlmod;
import net.minecraftforge.eventbus.api.IEventBus;
public class FMLJavaModLoadingContext {
	public static FMLJavaModLoadingContext current;
	private final IEventBus modEventBus;
	public FMLJavaModLoadingContext(IEventBus modEventBus) { this.modEventBus = modEventBus; }
	public static FMLJavaModLoadingContext get() { return current; }
	public IEventBus getModEventBus() { return modEventBus; }
}
