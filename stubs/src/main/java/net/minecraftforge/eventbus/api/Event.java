// Stand-in for Forge (host): an event.
package net.minecraftforge.eventbus.api;
public class Event {
}
