// Stand-in for Forge (host): client input events.
package net.minecraftforge.client.event;
import net.minecraftforge.eventbus.api.Event;
public abstract class InputEvent extends Event {
	// The mouse wheel turned; cancelled, the hotbar slot stays.
	public static class MouseScrollingEvent extends InputEvent {
		private final double scrollDelta;
		public MouseScrollingEvent(double scrollDelta) { this.scrollDelta = scrollDelta; }
		public double getScrollDelta() { return scrollDelta; }
	}
}
