// Stand-in for Minecraft (host): Nameable
package net.minecraft.world;
import net.minecraft.network.chat.Component;
public interface Nameable {
	Component getName();
	default Component m_5446_() { return getName(); }
	default Component m_7770_() { return null; }
}
