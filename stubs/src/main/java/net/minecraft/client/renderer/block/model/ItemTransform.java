// Stand-in for Minecraft (host): display transform.
package net.minecraft.client.renderer.block.model;
import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;
public class ItemTransform {
	public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));
	public final Vector3f rotation, translation, scale;
	public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) { this.rotation = rotation; this.translation = translation; this.scale = scale; }
	public void apply(boolean leftHand, PoseStack poseStack) {
		float s = leftHand ? -1 : 1, d = 0.017453292f;
		poseStack.translate(s * translation.x, translation.y, translation.z);
		poseStack.mulPose(new Quaternionf().rotationXYZ(rotation.x * d, s * rotation.y * d, s * rotation.z * d));
		poseStack.scale(scale.x, scale.y, scale.z);
	}
}
