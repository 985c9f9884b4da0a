// Stand-in for Minecraft (host): Clearable
package net.minecraft.world;
public interface Clearable {
	void m_6211_();
}
