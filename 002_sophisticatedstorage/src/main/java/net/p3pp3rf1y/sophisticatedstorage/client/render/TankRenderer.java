/*
 * Draws tank block entities: the fluid column over the whole stacked tank, then, unless the tank
 * is packed, a translucent overlay of hidden tier parts, the upgrade displays and the lock. Only
 * the primary block entity of a tank draws anything, and it uses the tank's full height.
 * renderFluid is shared with the item renderer; it builds inset side quads for each block plus a
 * top and a bottom face through quad, clipped to the filled pixel range.
 */
package net.p3pp3rf1y.sophisticatedstorage.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankForm;

public class TankRenderer extends StorageRenderer<TankBlockEntity> {
	private final DisplayItemRenderer displayItems = new DisplayItemRenderer(0.5, new Vec3(0, 0, -0.002));

	@Override
	public void render(TankBlockEntity tank, float pPartialTick, PoseStack poseStack, MultiBufferSource bufferSource, int pPackedLight, int pPackedOverlay) {
		// Other blocks of the tank return here; otherwise the column would be drawn once per
		// block.
		if (!tank.isPrimary()) {
			return;
		}

		FluidStack stack = tank.getStorageWrapper().getTankFluidHandler().getFluidInTank(0);

		renderFluid(stack, tank.getRenderCapacity(), tank.getHeight(), poseStack, bufferSource, pPackedLight);

		// Packed tanks show only the fluid: no tier overlay, upgrades or lock.
		if (tank.isPacked()) {
			return;
		}

		renderHiddenTier(tank, poseStack, bufferSource, pPackedLight, pPackedOverlay);

		poseStack.pushPose();

		// Rotates about the block centre so upgrade and lock displays follow the FACING direction.
		poseStack.translate(0.5, 0.5, 0.5);
		poseStack.mulPose(DisplayItemRenderer.getNorthBasedRotation(tank.getBlockState().getValue(TankBlock.FACING)));
		poseStack.translate(-0.5, -0.5, -0.5);
		if (tank.shouldShowUpgrades() || holdsItemThatShowsUpgrades()) {
			displayItems.renderUpgradeItems(tank, poseStack, bufferSource, pPackedLight, pPackedOverlay, holdsItemThatShowsUpgrades(), shouldShowDisabledUpgradesDisplay(tank));
		}
		LockRenderer.renderLock(tank, poseStack, bufferSource, pPackedLight, pPackedOverlay, tank.getHeight() - 1 / 16f, this::holdsToolInToggleLockOrLockDisplay);

		poseStack.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen(TankBlockEntity pBlockEntity) {
		// Towers taller than one block reach past the primary block's bounds, so they are drawn
		// even when that block is off screen.
		return pBlockEntity.getHeight() > 1;
	}

	private void renderHiddenTier(TankBlockEntity tank, PoseStack poseStack, MultiBufferSource bufferSource, int pPackedLight, int pPackedOverlay) {
		// The overlay is drawn only for tanks whose tier is hidden, and only while the player
		// holds an item that shows hidden tiers.
		if (tank.shouldShowTier() || !holdsItemThatShowsHiddenTiers()) {
			return;
		}

		VertexConsumer vertexConsumer = TranslucentVertexConsumer.getVertexConsumer(bufferSource, 128);

		for (int y = 0; y < tank.getHeight(); y++) {
			BlockState state = tank.getBlockState().setValue(TankBlock.FORM, TankForm.at(y, tank.getHeight()));

			// Sprites of the tier-hidden model; quads of the tier-shown model that use any of them
			// are skipped, leaving only the tier-specific faces.
			Set<TextureAtlasSprite> quadSprites = getModelQuads(state.setValue(TankBlock.SHOW_TIER, false)).stream().map(BakedQuad::getSprite).collect(Collectors.toSet());
			poseStack.pushPose();
			poseStack.translate(0, y, 0);
			getModelQuads(state.setValue(TankBlock.SHOW_TIER, true)).stream()
					.filter(q -> !quadSprites.contains(q.getSprite()))
					.forEach(q -> vertexConsumer.putBulkData(poseStack.last(), q, 1, 1, 1,  1, pPackedLight, pPackedOverlay, false));
			poseStack.popPose();
		}
	}

	private static List<BakedQuad> getModelQuads(BlockState blockState) {
		BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(blockState);
		List<BakedQuad> modelQuads = new ArrayList<>();
		// The fixed seed makes quad selection repeat between the two models being compared.
		modelQuads.addAll(model.getQuads(blockState, null, RandomSource.create(42), ModelData.EMPTY, null));
		for (Direction enumfacing : Direction.values()) {
			modelQuads.addAll(model.getQuads(blockState, enumfacing, RandomSource.create(42), ModelData.EMPTY, null));
		}
		return modelQuads;
	}

	static void renderFluid(FluidStack stack, int capacity, int tankHeight, PoseStack poseStack, MultiBufferSource bufferSource, int pPackedLight) {
		// Empty stacks and non-positive capacities draw nothing, which also keeps the division
		// below from dividing by zero.
		if (stack.isEmpty() || capacity <= 0) {
			return;
		}

		Fluid fluid = stack.getFluid();
		IClientFluidTypeExtensions renderProperties = IClientFluidTypeExtensions.of(fluid);
		TextureAtlasSprite fluidStillSprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(renderProperties.getStillTexture(stack));
		int fluidColor = renderProperties.getTintColor(stack);

		// Uses the brighter of block light and the fluid's own light level, keeping sky light, so
		// glowing fluids stay lit in dark tanks.
		int combinedLight = LightTexture.pack(Math.max(LightTexture.block(pPackedLight), stack.getFluid().getFluidType().getLightLevel(stack)), LightTexture.sky(pPackedLight));

		// Sides
		float xMin = 0.156875f;
		float xMax = 1 - xMin;
		// The fluid is inset 2/16 of a block from the tower's bottom and top.
		float yMin = 2.0f / 16.0f;
		float yMax = tankHeight - yMin;

		// filled height in whole pixels, rounded up
		int availablePixels = tankHeight * 16 - 4;
		// Ceiling division in long to avoid int overflow, capped at the available pixels. E.g.
		// height 1, 1000 of 16000: (1000 * 12 + 15999) / 16000 = 1 pixel, so any non-zero amount
		// shows at least one pixel.
		int amount = (int) Math.min(availablePixels, ((long) stack.getAmount() * availablePixels + capacity - 1L) / capacity);
		float scaledAmount = amount / 16f;
		boolean gaseous = stack.getFluid().getFluidType().isLighterThanAir();
		// Lighter-than-air fluids fill down from the top inset, others up from the bottom; both
		// ends stay 1/1600 inside the inset limits.
		float minY = Math.max(yMin + 1 / 1600f, gaseous ? yMax - scaledAmount : yMin);
		float maxY = Math.min(yMax - 1 / 1600f, gaseous ? yMax : yMin + scaledAmount);

		float minU = fluidStillSprite.getU(xMin * 16);
		float maxU = fluidStillSprite.getU(xMax * 16);
		VertexConsumer builder = bufferSource.getBuffer(RenderType.entityTranslucent(InventoryMenu.BLOCK_ATLAS));

		// Sides are emitted per block, so the sprite spans at most one block's height; each slice
		// is clipped to the filled range and skipped when empty.
		for (int y = 0; y < tankHeight; y++) {
			float actualMinY = Math.max(minY, y);
			float actualMaxY = Math.min(maxY, y + 1);

			if (actualMaxY <= actualMinY) {
				continue;
			}

			float textureMinY = Math.max(yMin, y);
			float textureMaxY = Math.min(yMax, y + 1);
			// Maps the fill to part of the sprite instead of stretching it: liquid ends at the
			// sprite's bottom edge, e.g. filled from 0.125 to 0.5 in block 0 gives V from 10 to
			// 16; gases start at the sprite's top edge.
			float minV = fluidStillSprite.getV(16 * (gaseous ? textureMaxY - actualMaxY : 1 - (actualMaxY - textureMinY)));
			float maxV = fluidStillSprite.getV(16 * (gaseous ? textureMaxY - actualMinY : 1 - (actualMinY - textureMinY)));

			quad(builder, poseStack, fluidColor, combinedLight, minU, maxU, minV, maxV, Direction.NORTH, new float[][]{{xMin, actualMinY, xMin}, {xMin, actualMaxY, xMin}, {xMax, actualMaxY, xMin}, {xMax, actualMinY, xMin}});
			quad(builder, poseStack, fluidColor, combinedLight, minU, maxU, minV, maxV, Direction.SOUTH, new float[][]{{xMax, actualMinY, xMax}, {xMax, actualMaxY, xMax}, {xMin, actualMaxY, xMax}, {xMin, actualMinY, xMax}});
			quad(builder, poseStack, fluidColor, combinedLight, minU, maxU, minV, maxV, Direction.WEST, new float[][]{{xMin, actualMinY, xMax}, {xMin, actualMaxY, xMax}, {xMin, actualMaxY, xMin}, {xMin, actualMinY, xMin}});
			quad(builder, poseStack, fluidColor, combinedLight, minU, maxU, minV, maxV, Direction.EAST, new float[][]{{xMax, actualMinY, xMin}, {xMax, actualMaxY, xMin}, {xMax, actualMaxY, xMax}, {xMax, actualMinY, xMax}});
		}

		// Top
		quad(builder, poseStack, fluidColor, combinedLight, minU, maxU, fluidStillSprite.getV(16 * xMin), fluidStillSprite.getV(16 * xMax), Direction.UP, new float[][]{{xMin, maxY, xMin}, {xMin, maxY, xMax}, {xMax, maxY, xMax}, {xMax, maxY, xMin}});

		// Bottom
		quad(builder, poseStack, fluidColor, combinedLight, minU, maxU, fluidStillSprite.getV(16 * xMin), fluidStillSprite.getV(16 * xMax), Direction.DOWN, new float[][]{{xMin, minY, xMax}, {xMin, minY, xMin}, {xMax, minY, xMin}, {xMax, minY, xMax}});
	}

	private static void quad(VertexConsumer builder, PoseStack transform, int fluidColor, int packedLight, float minU, float maxU, float minV, float maxV, Direction side, float[][] verts) {
		// In the side quads vertices 0 and 3 are the lower corners and take maxV, putting the
		// sprite's bottom edge at the bottom; vertices 0 and 1 take minU.
		for (int j = 0; j < 4; j++) {
			float[] vert = verts[j];
			builder.vertex(transform.last().pose(), vert[0], vert[1], vert[2])
					.color((fluidColor >> 16) & 0xFF, (fluidColor >> 8) & 0xFF, fluidColor & 0xFF, fluidColor >>> 24)
					.uv(j < 2 ? minU : maxU, j == 0 || j == 3 ? maxV : minV)
					.overlayCoords(OverlayTexture.NO_OVERLAY)
					.uv2(packedLight)
					.normal(transform.last().normal(), side.getStepX(), side.getStepY(), side.getStepZ())
					.endVertex();
		}
	}

}
