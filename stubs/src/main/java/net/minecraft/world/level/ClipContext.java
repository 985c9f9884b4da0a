// Stand-in for Minecraft (host): a ray through the level and what it stops at.
package net.minecraft.world.level;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
public class ClipContext {
	final Vec3 from;
	final Vec3 to;
	final Block block;
	final Fluid fluid;
	@Nullable
	final Entity entity;
	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
		this.entity = entity;
	}
	public Vec3 getFrom() { return from; }
	public Vec3 getTo() { return to; }
	public enum Block {
		COLLIDER, OUTLINE
	}
	public enum Fluid {
		NONE, SOURCE_ONLY, ANY
	}
}
