// Stand-in for Minecraft (host): item models (ModLoader.bakedModels); keeps items rendered.
package net.minecraft.client.renderer.entity;
import java.util.*;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;
public class ItemRenderer {
	public record Rendered(ItemStack stack, ItemDisplayContext context, Matrix4f pose, int light, int overlay) {}
	public final List<Rendered> rendered = new ArrayList<>();
	public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
		// Ignores level, entity and seed and resolves no overrides, unlike Minecraft.
		BakedModel m = ModLoader.bakedModels.get(new ModelResourceLocation(ForgeRegistries.ITEMS.getKey(stack.getItem()), "inventory"));
		return m != null ? m : new BuiltInModel(ItemTransforms.NO_TRANSFORMS, ItemOverrides.EMPTY, null, false);
	}
	/**
	 * Records instead of drawing, unlike Minecraft.
	 */
	public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) { rendered.add(new Rendered(stack, context, new Matrix4f(poseStack.last().pose()), light, overlay)); }
}
