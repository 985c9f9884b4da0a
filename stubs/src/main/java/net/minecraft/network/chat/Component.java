// Stand-in for Minecraft (host): Component
package net.minecraft.network.chat;
public interface Component {
	String getString();
	MutableComponent m_6881_();
	static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
	static MutableComponent m_237115_(String key) { return m_237110_(key); }
	static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
	static MutableComponent translatable(String key) { return m_237115_(key); }
	static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }
}
