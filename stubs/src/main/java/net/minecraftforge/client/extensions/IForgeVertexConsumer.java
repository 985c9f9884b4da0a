// Stand-in for Forge (host): quad into vertices.
package net.minecraftforge.client.extensions;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
public interface IForgeVertexConsumer {
	/**
	 * Ignores readExistingColor and never multiplies in the quad's own vertex colours, as Forge
	 * can.
	 */
	default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a, int light, int overlay, boolean readExistingColor) {
		int[] v = quad.getVertices();
		Direction d = quad.getDirection();
		for (int i = 0; i + 7 < v.length; i += 8) {
			((VertexConsumer) this).vertex(pose.pose(), Float.intBitsToFloat(v[i]), Float.intBitsToFloat(v[i + 1]), Float.intBitsToFloat(v[i + 2]))
					.color((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255))
					.uv(Float.intBitsToFloat(v[i + 4]), Float.intBitsToFloat(v[i + 5])).overlayCoords(overlay).uv2(light)
					.normal(pose.normal(), d.getStepX(), d.getStepY(), d.getStepZ()).endVertex();
		}
	}
}
