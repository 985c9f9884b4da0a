// Stand-in for Forge (host): an event bus.
package net.minecraftforge.eventbus.api;
import java.util.function.Consumer;
public interface IEventBus {
	<T extends Event> void addListener(Consumer<T> consumer);
	boolean post(Event event);
}
