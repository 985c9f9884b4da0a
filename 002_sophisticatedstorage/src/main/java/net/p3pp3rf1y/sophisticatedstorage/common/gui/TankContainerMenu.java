/*
 * Menu for a placed tank block, locating its TankBlockEntity by position and reading fluid,
 * capacity and container inventory from that block entity's storage wrapper. On the server,
 * m_38946_ sends a TankMenuUpdateMessage whenever the tank's amount or capacity differs from the
 * last pair sent, and the client stores that pair through setFluidData for getFluid and
 * getCapacity. Container clicks arrive as a "tankContainer" action that handleMessage routes to
 * interactWithFluidContainer on the server. The client also reloads its slots when the wrapper's
 * upgrade handler instance changes.
 */
package net.p3pp3rf1y.sophisticatedstorage.common.gui;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.tank.TankUpgradeContainer;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankFluidHandler;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedstorage.network.StoragePacketHandler;
import net.p3pp3rf1y.sophisticatedstorage.network.TankMenuUpdateMessage;

public class TankContainerMenu extends StorageContainerMenu implements ITankMenu {
	private static final String CONTAINER_INTERACTION_ACTION = "tankContainer";

	private int amount;
	private int capacity;
	/**
	 * Start at -1 so the first server check differs from any non-negative reading and always
	 * sends.
	 */
	private int lastSentAmount = -1;
	private int lastSentCapacity = -1;
	/**
	 * Compared by reference in detectSettingsChangeAndReload to notice that the wrapper's upgrade
	 * handler has been replaced.
	 */
	private UpgradeHandler boundUpgradeHandler;

	public TankContainerMenu(int id, Player player, BlockPos pos) {
		super(ModBlocks.TANK_CONTAINER_TYPE.get(), id, player, pos, false, createContainerSlots(player, pos));
		boundUpgradeHandler = getStorageWrapper().getUpgradeHandler();
	}

	private static List<Slot> createContainerSlots(Player player, BlockPos pos) {
		// The supplier looks the block entity up again on each call and fails if no
		// TankBlockEntity exists at pos.
		List<Slot> ret = TankUpgradeContainer.createContainerSlots(() -> WorldHelper.getBlockEntity(player.m_9236_(), pos, TankBlockEntity.class).orElseThrow().getStorageWrapper().getContainerInventory());
		// lay the container slots out in two columns
		for (int i = 0; i < ret.size(); i++) {
			// For example, slot 0 sits at (32, 58), slot 1 at (53, 58) and slot 2 at (32, 90).
			ret.get(i).f_40220_ = 32 + (i % 2) * 21;
			ret.get(i).f_40221_ = 58 + (i / 2) * 32;
		}

		return ret;
	}

	@Override
	public void interactWithFluidContainer() {
		if (isClientSide()) {
			sendToServer(v -> v.m_128359_("action", CONTAINER_INTERACTION_ACTION));
			return;
		}
		// Skip when the menu is no longer valid or the cursor stack holds more than one item.
		if (!m_6875_(player) || m_142621_().m_41613_() > 1) {
			return;
		}
		((TankBlockEntity) getStorageBlockEntity()).getStorageWrapper().getContainerHandler().interactWithCursorStack(m_142621_(), stack -> {
			m_142503_(stack);
			if (player instanceof ServerPlayer serverPlayer)
				serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, m_182425_(), -1, stack));
		});
	}

	@Override
	public void handleMessage(CompoundTag data) {
		if (CONTAINER_INTERACTION_ACTION.equals(data.m_128461_("action"))) {
			interactWithFluidContainer();
		} else {
			super.handleMessage(data);
		}
	}

	@Override
	public FluidStack getFluid() {
		FluidStack ret = ((TankBlockEntity) getStorageBlockEntity()).getStorageWrapper().getTankFluidHandler().getFluidInTank(0).copy();
		// On a client level the handler's amount is replaced with the last synced one; capacity
		// below follows the same rule.
		if (player.m_9236_().f_46443_ && !ret.isEmpty()) {
			ret.setAmount(amount);
		}

		return ret;
	}

	@Override
	public int getCapacity() {
		return player.m_9236_().f_46443_ ? capacity : ((TankBlockEntity) getStorageBlockEntity()).getStorageWrapper().getCapacity();
	}

	@Override
	public void setFluidData(int amount, int capacity) {
		this.amount = amount;
		this.capacity = capacity;
	}

	@Override
	public void m_38946_() {
		super.m_38946_();
		if (player instanceof ServerPlayer serverPlayer) {
			TankFluidHandler tankFluidHandler = ((TankBlockEntity) getStorageBlockEntity()).getStorageWrapper().getTankFluidHandler();
			// Only tank 0 is read and synced.
			int amount = tankFluidHandler.getFluidInTank(0).getAmount();
			int capacity = tankFluidHandler.getTankCapacity(0);
			if (lastSentAmount != amount || lastSentCapacity != capacity) {
				lastSentAmount = amount;
				lastSentCapacity = capacity;
				StoragePacketHandler.INSTANCE.sendToClient(serverPlayer, new TankMenuUpdateMessage(f_38840_, amount, capacity));
			}
		}
	}

	public static TankContainerMenu fromBuffer(int windowId, Inventory inventory, FriendlyByteBuf buffer) {
		// The block position is read from the buffer to rebuild the menu on the client.
		return new TankContainerMenu(windowId, inventory.f_35978_, readMenuData(buffer, inventory.f_35978_));
	}

	@Override
	public boolean detectSettingsChangeAndReload() {
		// If the base reload already refreshed the slots, a changed handler only updates the
		// reference and returns true without a second refresh.
		boolean reloadSlots = super.detectSettingsChangeAndReload();
		UpgradeHandler curHandler = getStorageWrapper().getUpgradeHandler();
		if (isClientSide() && curHandler != boundUpgradeHandler) {
			boundUpgradeHandler = curHandler;
			if (!reloadSlots) {
				refreshAllSlots();
				onUpgradesChanged();
			}

			return true;
		}

		return reloadSlots;
	}

	@Override
	public void openSettings() {
		//noop
	}

	@Override
	public boolean m_6875_(Player player) {
		// Also invalid when the block entity is not a TankBlockEntity, is not primary, or is
		// packed.
		return super.m_6875_(player) && getStorageBlockEntity() instanceof TankBlockEntity tank && tank.isPrimary() && !tank.isPacked();
	}
}
