// Stand-in for Minecraft (host): who a collision shape is asked for.
package net.minecraft.world.phys.shapes;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
@FunctionalInterface
public interface CollisionContext {
	@Nullable
	Entity getEntity();
	static CollisionContext m_82749_() { return () -> null; }
	static CollisionContext m_82750_(Entity entity) { return () -> entity; }
}
