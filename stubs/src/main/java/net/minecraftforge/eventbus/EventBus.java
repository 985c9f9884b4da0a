// Stand-in for Forge (host): an event bus (listeners whose lambda cannot take the event are skipped); post answers
// whether a listener cancelled the event.
package net.minecraftforge.eventbus;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
public class EventBus implements IEventBus {
	private final List<Consumer<Event>> listeners = new ArrayList<>();
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Consumer<T> consumer) { listeners.add((Consumer<Event>) consumer); }
	public boolean post(Event event) {
		for (Consumer<Event> listener : List.copyOf(listeners)) {
			try {
				listener.accept(event);
			} catch (ClassCastException e) {
				if (!String.valueOf(e.getMessage()).startsWith("class " + event.getClass().getName() + " cannot be cast")) {
					throw e;
				}
			}
		}
		return event.isCanceled();
	}
}
