package net.p3pp3rf1y.sophisticatedstorage.client.render;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedstorage.SophisticatedStorage;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;

/**
 * What a storage shows beyond its model depends on what the local player holds: an upgrade shows the upgrades, the
 * storage tool also shows locks and hidden tiers.
 */
public abstract class StorageRenderer<T extends StorageBlockEntity> implements BlockEntityRenderer<T> {
	private static final ResourceLocation STORAGE_TOOL = SophisticatedStorage.getRL("storage_tool");

	protected boolean holdsItemThatShowsUpgrades() {
		return holds(stack -> stack.getItem() instanceof IUpgradeItem<?> || isStorageTool(stack));
	}

	protected boolean holdsToolInToggleLockOrLockDisplay() {
		return holds(StorageRenderer::isStorageTool);
	}

	protected boolean holdsItemThatShowsHiddenTiers() {
		return holds(StorageRenderer::isStorageTool);
	}

	// Disabled upgrades are drawn too while the player looks at the upgrades with an item that shows them.
	protected boolean shouldShowDisabledUpgradesDisplay(T storage) {
		return holdsItemThatShowsUpgrades();
	}

	private static boolean isStorageTool(ItemStack stack) {
		return STORAGE_TOOL.equals(ForgeRegistries.ITEMS.getKey(stack.getItem()));
	}

	private static boolean holds(Predicate<ItemStack> check) {
		Player player = Minecraft.getInstance().player;
		return player != null && check.test(player.getMainHandItem());
	}
}
