// Stand-in for Minecraft (host): mirroring of a block in a structure.
package net.minecraft.world.level.block;
import net.minecraft.core.Direction;
public enum Mirror {
	NONE, LEFT_RIGHT, FRONT_BACK;
	public Rotation m_54846_(Direction direction) {
		boolean flipped = this == LEFT_RIGHT ? direction == Direction.NORTH || direction == Direction.SOUTH
				: this == FRONT_BACK && (direction == Direction.EAST || direction == Direction.WEST);
		return flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}
}
