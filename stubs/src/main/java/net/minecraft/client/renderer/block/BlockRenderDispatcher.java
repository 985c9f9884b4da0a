// Stand-in for Minecraft (host): block models by state; keeps blocks rendered.
package net.minecraft.client.renderer.block;
import java.util.*;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
public class BlockRenderDispatcher {
	public record Rendered(BlockState state, Matrix4f pose, int light, int overlay) {}
	public final Map<BlockState, BakedModel> models = new HashMap<>();
	public final List<Rendered> rendered = new ArrayList<>();
	/**
	 * Unknown states get a quad-less model, not Minecraft's missing model.
	 */
	public BakedModel getBlockModel(BlockState state) { return models.getOrDefault(state, new BuiltInModel(ItemTransforms.NO_TRANSFORMS, ItemOverrides.EMPTY, null, false)); }
	/**
	 * Records instead of drawing, unlike Minecraft.
	 */
	public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) { rendered.add(new Rendered(state, new Matrix4f(poseStack.last().pose()), light, overlay)); }
}
