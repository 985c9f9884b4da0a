// Stand-in for Minecraft (host): making and joining block shapes.
package net.minecraft.world.phys.shapes;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;
public final class Shapes {
	public static VoxelShape block() { return box(0, 0, 0, 1, 1, 1); }
	public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) { return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ))); }
	/**
	 * Only appends boxes; Minecraft merges them, so overlaps stay listed.
	 */
	public static VoxelShape m_83110_(VoxelShape first, VoxelShape second) {
		List<AABB> boxes = new ArrayList<>(first.toAabbs());
		boxes.addAll(second.toAabbs());
		return new VoxelShape(boxes);
	}
}
