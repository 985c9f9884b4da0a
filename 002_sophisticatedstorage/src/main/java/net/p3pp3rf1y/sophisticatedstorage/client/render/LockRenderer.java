/*
 * Draws a lock icon as one translucent quad on a locked storage's north face. It uses the lock
 * sprite from the block atlas and the light and overlay given by the calling renderer.
 */
package net.p3pp3rf1y.sophisticatedstorage.client.render;

import java.util.function.BooleanSupplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.InventoryMenu;
import net.p3pp3rf1y.sophisticatedstorage.SophisticatedStorage;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;

public class LockRenderer {
	/**
	 * The quad is 3/16 of a block wide, centred on x = 0.5, and 4/16 tall, hanging down from
	 * yOffset.
	 */
	private static final float HALF_WIDTH = 1.5f / 16;
	private static final float HEIGHT = 4 / 16f;

	private LockRenderer() {}

	/**
	 * Draws the lock of a locked storage on its north face, its top edge at yOffset blocks, when the storage shows
	 * its lock or the player holds the tool that reveals it.
	 */
	public static void renderLock(StorageBlockEntity storage, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay, float yOffset, BooleanSupplier holdsToolThatShowsLock) {
		// Being locked is required; after that, either the storage's own show-lock flag or the
		// held tool is enough, and the supplier is asked only when the flag is off.
		if (!storage.isLocked() || !storage.shouldShowLock() && !holdsToolThatShowsLock.getAsBoolean()) {
			return;
		}
		TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(SophisticatedStorage.getRL("block/lock"));
		VertexConsumer builder = bufferSource.getBuffer(RenderType.entityTranslucent(InventoryMenu.BLOCK_ATLAS));
		// The corners run bottom-right, top-right, top-left, bottom-left in x; z = -0.001 puts the
		// quad just outside the north face so it does not flicker against it.
		float[][] corners = {{0.5f + HALF_WIDTH, yOffset - HEIGHT}, {0.5f + HALF_WIDTH, yOffset}, {0.5f - HALF_WIDTH, yOffset}, {0.5f - HALF_WIDTH, yOffset - HEIGHT}};
		for (int i = 0; i < 4; i++) {
			// The higher x gets U0, so the sprite reads unmirrored to a viewer on the north side,
			// looking toward +z, for whom higher x is on the left; the normal points back at that
			// viewer.
			builder.vertex(poseStack.last().pose(), corners[i][0], corners[i][1], -0.001f)
					.color(255, 255, 255, 255)
					.uv(i < 2 ? sprite.getU0() : sprite.getU1(), i == 0 || i == 3 ? sprite.getV1() : sprite.getV0())
					.overlayCoords(packedOverlay)
					.uv2(packedLight)
					.normal(poseStack.last().normal(), 0, 0, -1)
					.endVertex();
		}
	}
}
