// Stand-in for Minecraft (host): StringRepresentable
package net.minecraft.util;
public interface StringRepresentable {
	String m_7912_();
}
