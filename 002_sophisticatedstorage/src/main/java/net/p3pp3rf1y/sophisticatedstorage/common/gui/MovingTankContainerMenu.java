/*
 * Menu for a tank bound to an entity rather than a block position, reading fluid and container
 * slots from a tank storage wrapper. On the server, m_38946_ compares the tank's amount and
 * capacity with the last values sent and sends a TankMenuUpdateMessage when either differs. On the
 * client, setFluidData stores those values, and getFluid and getCapacity return them. A
 * fluid-container click is sent from the client as a "tankContainer" action, which handleMessage
 * routes to interactWithFluidContainer on the server. On the client, detectSettingsChangeAndReload
 * rebuilds the slots when the linked group reports an update or the supplied stack changes.
 */
package net.p3pp3rf1y.sophisticatedstorage.common.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.ISyncedContainer;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ClientLinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageVirtualHost;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.tank.TankUpgradeContainer;
import net.p3pp3rf1y.sophisticatedcore.util.NoopStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.block.TankStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.network.StoragePacketHandler;
import net.p3pp3rf1y.sophisticatedstorage.network.TankMenuUpdateMessage;

public class MovingTankContainerMenu extends StorageContainerMenuBase<IStorageWrapper> implements ITankMenu, ISyncedContainer {
	/**
	 * Shared by the client request in interactWithFluidContainer and the dispatch in
	 * handleMessage, so both sides must use the same string.
	 */
	private static final String CONTAINER_ACTION = "tankContainer";

	private final Entity entity;
	private final Supplier<ItemStack> stack;
	/**
	 * Extra validity condition checked in m_6875_ on every call.
	 */
	private final BooleanSupplier valid;
	/**
	 * Re-read in m_6875_ on the server so the menu stops being valid once the supplier returns a
	 * different wrapper instance than the one passed to super.
	 */
	private final Supplier<IStorageWrapper> wrapper;

	/**
	 * Snapshot from construction. m_6875_ compares its item and linked endpoint with the current
	 * stack, so swapping in another item or link invalidates the menu.
	 */
	private final ItemStack openedStack;
	/**
	 * Last stack seen by detectSettingsChangeAndReload; it is replaced whenever the current stack
	 * no longer matches it.
	 */
	private ItemStack lastStack;
	public MovingTankContainerMenu(MenuType<?> type, int id, Player player, Entity entity, Supplier<IStorageWrapper> wrapper, Supplier<ItemStack> stack, BooleanSupplier valid) {
		this(type, id, player, entity, wrapper, stack, valid, List.of());
	}

	public MovingTankContainerMenu(MenuType<?> type, int id, Player player, Entity entity, Supplier<IStorageWrapper> wrapper, Supplier<ItemStack> stack, BooleanSupplier valid, List<Slot> extraSlots) {
		// The wrapper must be a TankStorageWrapper, or the cast in createSlots throws
		// ClassCastException.
		super(type, id, player, wrapper.get(), NoopStorageWrapper.INSTANCE, -1, false, createSlots(wrapper.get(), extraSlots));
		this.entity = entity;
		this.stack = stack;
		this.valid = valid;
		this.wrapper = wrapper;
		this.openedStack = stack.get().m_41777_();
		this.lastStack = stack.get().m_41777_();
	}

	private static List<Slot> createSlots(IStorageWrapper wrapper, List<Slot> extraSlots) {
		List<Slot> slots = new ArrayList<>(TankUpgradeContainer.createContainerSlots(((TankStorageWrapper) wrapper)::getContainerInventory));
		// lay the container slots out in two columns
		for (int i = 0; i < slots.size(); i++) {
			// Even indices go in the left column and odd ones in the right, with a new row every
			// two slots. For example, slot 3 gets x = 32 + 1*21 = 53 and y = 58 + 1*32 = 90.
			slots.get(i).f_40220_ = 32 + (i % 2) * 21;
			slots.get(i).f_40221_ = 58 + (i / 2) * 32;
		}

		// Extra slots keep their own positions and come after the container slots, so the
		// container slots take the first indices.
		slots.addAll(extraSlots);
		return slots;
	}

	private TankStorageWrapper tank() {
		return (TankStorageWrapper) storageWrapper;
	}

	@Override
	public Optional<Entity> getEntity() {
		return Optional.of(entity);
	}

	@Override
	public Optional<BlockPos> getBlockPosition() {
		return Optional.empty();
	}

	public Optional<UUID> getLinkedStorageGroupId() {
		// Empty when the current stack has no linked-storage endpoint; otherwise holds the
		// endpoint's group id.
		return Optional.ofNullable(LinkedStorageStackData.getEndpoint(stack.get())).map(LinkedStorageEndpointData::groupId);
	}

	@Override
	protected StorageUpgradeSlot instantiateUpgradeSlot(UpgradeHandler upgradeHandler, int slot) {
		return new StorageUpgradeSlot(this, upgradeHandler, slot);
	}

	@Override
	public boolean m_6875_(Player player) {
		// Valid only while entity.m_6084_() holds, the supplied check passes, the current stack
		// has the same item and endpoint as when opened and, on the server, the wrapper supplier
		// still returns the menu's own wrapper.
		return entity.m_6084_()
				&& valid.getAsBoolean()
				&& openedStack.m_41720_() == stack.get().m_41720_()
				&& Objects.equals(LinkedStorageStackData.getEndpoint(openedStack), LinkedStorageStackData.getEndpoint(stack.get()))
				&& (isClientSide() || wrapper.get() == storageWrapper);
	}

	/**
	 * Client copies of the synced values, filled by setFluidData. The last* fields start at -1, so
	 * the first server comparison differs from any non-negative reading.
	 */
	private int amount;
	private int capacity;
	private int lastAmount = -1;
	private int lastCapacity = -1;

	@Override
	public FluidStack getFluid() {
		// The fluid type comes from the local handler on both sides, but on the client the amount
		// is replaced with the synced one. An empty fluid is returned unchanged.
		FluidStack ret = tank().getTankFluidHandler().getFluidInTank(0).copy();
		if (isClientSide() && !ret.isEmpty()) {
			ret.setAmount(amount);
		}

		return ret;
	}

	@Override
	public int getCapacity() {
		return isClientSide() ? capacity : tank().getCapacity();
	}

	@Override
	public void setFluidData(int amount, int capacity) {
		this.amount = amount;
		this.capacity = capacity;
	}

	@Override
	public void interactWithFluidContainer() {
		if (isClientSide()) {
			// The client only requests the action; the server performs the transfer and pushes the
			// resulting cursor stack back.
			sendToServer(v -> v.m_128359_("action", CONTAINER_ACTION));
			return;
		}
		// Skip when the menu is no longer valid or the cursor stack holds more than one item.
		if (!m_6875_(player) || m_142621_().m_41613_() > 1) {
			return;
		}
		// The callback applies the handler's resulting stack via m_142503_ and also sends it to
		// the client in a set-slot packet.
		tank().getContainerHandler().interactWithCursorStack(m_142621_(), stack -> {
			m_142503_(stack);
			if (player instanceof ServerPlayer serverPlayer)
				serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, m_182425_(), -1, stack));
		});
	}

	@Override
	public void handleMessage(CompoundTag data) {
		// Any other action is passed to the base menu's handler.
		if (CONTAINER_ACTION.equals(data.m_128461_("action"))) {
			interactWithFluidContainer();
		} else {
			super.handleMessage(data);
		}
	}

	@Override
	protected boolean storageItemHasChanged() {
		// Returns false unconditionally; stack changes are handled in
		// detectSettingsChangeAndReload instead.
		return false;
	}

	@Override
	public void m_38946_() {
		super.m_38946_();

		// Only server players send updates. For example, a change from 1000 to 2000 with the same
		// capacity sends one message carrying 2000, and later calls at 2000 send nothing.
		if (player instanceof ServerPlayer serverPlayer) {
			// On the server, getFluid and getCapacity return the tank's real values, not the
			// synced copies.
			int amount = getFluid().getAmount();
			int capacity = getCapacity();
			if (amount != lastAmount || capacity != lastCapacity) {
				lastAmount = amount;
				lastCapacity = capacity;
				StoragePacketHandler.INSTANCE.sendToClient(serverPlayer, new TankMenuUpdateMessage(f_38840_, amount, capacity));
			}
		}
	}

	@Override
	public boolean detectSettingsChangeAndReload() {
		if (!isClientSide()) {
			return false;
		}

		// True only when the stack has a linked group and removeUpdatedGroup returns true for it.
		boolean reloadSlots = getLinkedStorageGroupId().map(ClientLinkedStorageContents::removeUpdatedGroup).orElse(false);

		if (reloadSlots && storageWrapper instanceof ILinkedStorageVirtualHost host) {
			host.onLinkedStorageContentsChanged();
		}

		if (!ItemStack.m_150942_(lastStack, stack.get())) {
			lastStack = stack.get().m_41777_();
			// Linked storage is reloaded through the group update above, so only an unlinked item
			// wrapper refreshes its contents from the new stack.
			if (storageWrapper instanceof TankItemStorageWrapper itemWrapper && getLinkedStorageGroupId().isEmpty()) {
				itemWrapper.refreshContents(lastStack);
			}
			reloadSlots = true;
		}

		// Slots are refreshed once even when both triggers fire.
		if (reloadSlots) {
			refreshAllSlots();
			onUpgradesChanged();
		}

		return reloadSlots;
	}

	@Override
	public void openSettings() {
		//noop
	}
}
