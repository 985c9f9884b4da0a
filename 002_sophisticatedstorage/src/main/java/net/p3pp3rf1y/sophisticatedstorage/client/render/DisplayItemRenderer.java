package net.p3pp3rf1y.sophisticatedstorage.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;

/**
 * Draws a storage's upgrades in a row along the bottom of its north face (the pose is turned to the facing first).
 */
public class DisplayItemRenderer {
	private final double itemScale;
	private final Vec3 offset;

	/**
	 * @param itemScale size of an item, in quarters of a block
	 * @param offset    moves the row off the face so it is not hidden in it
	 */
	public DisplayItemRenderer(double itemScale, Vec3 offset) {
		this.itemScale = itemScale;
		this.offset = offset;
	}

	// Turns the north face to face the given direction.
	public static Quaternionf getNorthBasedRotation(Direction direction) {
		int degrees = switch (direction) {
			case SOUTH -> 180;
			case WEST -> 90;
			case EAST -> -90;
			default -> 0;
		};
		return new Quaternionf().rotationY((float) Math.toRadians(degrees));
	}

	/**
	 * Disabled upgrades are drawn only with showDisabled; while the player holds an item that shows upgrades, they
	 * are drawn at full brightness.
	 */
	public void renderUpgradeItems(StorageBlockEntity storage, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay, boolean holdsUpgradeShowingItem, boolean showDisabled) {
		UpgradeHandler upgrades = storage.getStorageWrapper().getUpgradeHandler();
		float size = (float) itemScale / 4;
		int light = holdsUpgradeShowingItem ? LightTexture.FULL_BRIGHT : packedLight;
		for (int slot = 0; slot < upgrades.getSlots(); slot++) {
			ItemStack upgrade = upgrades.getStackInSlot(slot);
			if (upgrade.isEmpty() || !showDisabled && !NBTHelper.getBoolean(upgrade, "enabled").orElse(true)) {
				continue;
			}
			poseStack.pushPose();
			poseStack.translate(1 - size * (slot + 0.5) + offset.x, 2 / 16d + size / 2 + offset.y, offset.z);
			poseStack.mulPose(new Quaternionf().rotationY((float) Math.PI));
			poseStack.scale(size, size, size);
			Minecraft.getInstance().getItemRenderer().renderStatic(upgrade, ItemDisplayContext.FIXED, light, packedOverlay, poseStack, bufferSource, storage.getLevel(), 0);
			poseStack.popPose();
		}
	}
}
