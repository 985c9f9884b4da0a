// Stand-in for Minecraft (host): Direction
package net.minecraft.core;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;
public enum Direction implements StringRepresentable {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
	private final int x;
	private final int y;
	private final int z;
	Direction(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public int getStepX() { return x; }
	public int getStepY() { return y; }
	public int getStepZ() { return z; }
	public Direction m_122424_() { return values()[ordinal() ^ 1]; }
	public static Direction fromYRot(double yRot) { return BY_2D[(int) Math.floor(yRot / 90 + 0.5) & 3]; }
	public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
}
