package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.IntSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public abstract class StorageBlockBase extends Block implements EntityBlock {
	public static final BooleanProperty TICKING = BooleanProperty.m_61465_("ticking");

	/**
	 * The slot counts are the storage's own to read (a tank takes them from its tier); the block needs neither.
	 */
	protected StorageBlockBase(Properties properties, IntSupplier numberOfInventorySlotsSupplier, IntSupplier numberOfUpgradeSlotsSupplier) {
		super(properties);
	}

	public abstract StorageBlockEntity newBlockEntity(BlockPos pos, BlockState state);

	protected abstract BlockEntityType<? extends StorageBlockEntity> getBlockEntityType();

	@Nullable
	@SuppressWarnings("unchecked")
	protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(BlockEntityType<A> type, BlockEntityType<E> expectedType, BlockEntityTicker<? super E> ticker) {
		return expectedType == type ? (BlockEntityTicker<A>) ticker : null;
	}

	public abstract Direction getFacing(BlockState state);

	// Comparators read the storage's fill (m_6782_).
	@Override
	public boolean m_7278_(BlockState state) {
		return true;
	}

	/**
	 * Puts one of the held upgrades into the first empty slot that accepts it; the hand loses it unless creative.
	 */
	protected boolean tryAddSingleUpgrade(Player player, InteractionHand hand, StorageBlockEntity storage, ItemStack stack) {
		if (!(stack.m_41720_() instanceof IUpgradeItem<?>)) {
			return false;
		}
		UpgradeHandler upgrades = storage.getStorageWrapper().getUpgradeHandler();
		for (int slot = 0; slot < upgrades.getSlots(); slot++) {
			if (upgrades.getStackInSlot(slot).m_41619_() && upgrades.isItemValid(slot, stack)) {
				upgrades.setStackInSlot(slot, stack.m_255036_(1));
				if (!player.m_7500_()) {
					stack.m_41774_(1);
				}
				return true;
			}
		}
		return false;
	}

	// None of the upgrades this mod knows has particle effects to show.
	protected void renderUpgrades(Level level, RandomSource rand, BlockPos pos, Direction facing, StorageWrapper.RenderInfo renderInfo, BlockState state) {
	}
}
