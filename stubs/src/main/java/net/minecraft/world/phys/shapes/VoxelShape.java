// Stand-in for Minecraft (host): a block shape as a union of boxes.
package net.minecraft.world.phys.shapes;
import java.util.List;
import net.minecraft.world.phys.AABB;
public class VoxelShape {
	private final List<AABB> boxes;
	VoxelShape(List<AABB> boxes) { this.boxes = boxes; }
	public List<AABB> toAabbs() { return boxes; }
}
