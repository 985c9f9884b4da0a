// Stand-in for Minecraft (host): Entity
package net.minecraft.world.entity;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
public class Entity {
	private final Level level;
	private double x;
	private double y;
	private double z;
	private float xRot;
	private float yRot;
	private boolean shiftKeyDown;
	private boolean removed;
	public Entity(Level level) { this.level = level; }
	public Level m_9236_() { return level; }
	public boolean m_6084_() { return !removed; }
	public void discard() { removed = true; }
	/**
	 * Only the coordinates are stored; Minecraft also moves the bounding box and block position.
	 */
	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public Direction getDirection() { return Direction.fromYRot(yRot); }
	public boolean m_6144_() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
}
