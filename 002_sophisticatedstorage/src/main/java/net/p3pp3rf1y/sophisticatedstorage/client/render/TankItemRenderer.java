/*
 * Renders tank block items as a tower of tank blocks with their fluid, scaled so the whole tower
 * fits the space one tank would take in the current display context. onModifyBakingResult swaps
 * each tank item's inventory model for a built-in model that keeps the original transforms, so
 * drawing goes to renderByItem. renderByItem then reads the tower height, tier and packed flags
 * and the fluid contents from the stack.
 */
package net.p3pp3rf1y.sophisticatedstorage.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BuiltInModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.registries.RegistryObject;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.TankForm;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemContents;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem;

import org.joml.Matrix4f;

public class TankItemRenderer extends BlockEntityWithoutLevelRenderer {

	public TankItemRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
		for (RegistryObject<Item> itemSupplier : ModBlocks.ITEMS.getEntries()) {
			if (!(itemSupplier.get() instanceof TankBlockItem)) {
				continue;
			}
			// computeIfPresent leaves items without a baked inventory model untouched; the
			// replacement keeps transforms, overrides, particle sprite and ambient occlusion, so
			// positioning matches the baked model.
			event.getModels().computeIfPresent(new ModelResourceLocation(itemSupplier.getId(), "inventory"), (mr, bm) -> new BuiltInModel(bm.getTransforms(), bm.getOverrides(), bm.getParticleIcon(ModelData.EMPTY), bm.useAmbientOcclusion()));
		}

	}

	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource pBufferSource, int pPackedLight, int pPackedOverlay) {
		if (!(stack.getItem() instanceof TankBlockItem tankBlockItem)) {
			return;
		}

		int height = TankItemContents.height(stack);
		float scaleHeight = getScaleForDisplayContext(stack, transformType, height);

		poseStack.pushPose();

		// Centres the scaled tower vertically in the unit block: with height 3 and scale 1/3 the
		// offset is (1 - 1)/2 = 0. The scaling is done around the block's x/z centre.
		poseStack.translate(0.5D, (1 - height * scaleHeight)/2f, 0.5D);
		poseStack.scale(scaleHeight, scaleHeight, scaleHeight);
		poseStack.translate(-0.5D, 0.0D, -0.5D);

		//noinspection ConstantConditions
		boolean showTier = TankItemContents.flag(stack, "showsTier", true);
		boolean packed = TankItemContents.flag(stack, "packed", false);

		// Each block gets the form for its position in the tower, so bottom, middle and top pieces
		// differ.
		for (int y = 0; y < height; y++) {
			poseStack.pushPose();
			poseStack.translate(0, y, 0);
			Minecraft.getInstance().getBlockRenderer().renderSingleBlock(tankBlockItem.getBlock().defaultBlockState()
					.setValue(TankBlock.FORM, TankForm.at(y, height))
					.setValue(TankBlock.SHOW_TIER, showTier)
					.setValue(TankBlock.PACKED, packed), poseStack, pBufferSource, pPackedLight, pPackedOverlay);
			poseStack.popPose();
		}

		TankItemStorageWrapper tankItemStorageWrapper = new TankItemStorageWrapper(stack);
		// Fluid is drawn in the same scaled pose, so it lines up with the stacked blocks.
		TankRenderer.renderFluid(tankItemStorageWrapper.getTankFluidHandler().getFluidInTank(0), tankItemStorageWrapper.getCapacity(), height, poseStack, pBufferSource, pPackedLight);

		poseStack.popPose();
	}

	private static float getScaleForDisplayContext(ItemStack stack, ItemDisplayContext transformType, int height) {
		PoseStack poseStackItemRenderer = new PoseStack();
		Minecraft.getInstance().getItemRenderer().getModel(stack, null, null, 0).getTransforms().getTransform(transformType).apply(transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || transformType == ItemDisplayContext.THIRD_PERSON_LEFT_HAND, poseStackItemRenderer);
		Matrix4f mt = poseStackItemRenderer.last().pose();
		// Sum of the absolute second-row entries: the vertical extent of a unit cube after the
		// display transform.
		float scaleToShowAsSingleTank = Math.abs(mt.m01()) + Math.abs(mt.m11()) + Math.abs(mt.m21());
		// Divides one tank's vertical extent by the tower's, where each extra block adds |m11|.
		// For an identity transform this is 1 / (1 + (h - 1)) = 1/h, e.g. 1/3 for height 3. A zero
		// sum falls back to 1/height.
		return scaleToShowAsSingleTank > 0 ? scaleToShowAsSingleTank / (scaleToShowAsSingleTank + (height - 1) * Math.abs(mt.m11())) : 1f / height;
	}
}
