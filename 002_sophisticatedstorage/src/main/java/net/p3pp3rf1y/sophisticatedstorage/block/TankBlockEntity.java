/*
 * Runs one segment of a vertical multi-block fluid tank, where the bottom segment is the primary
 * and the segments above it store only primaryPos. The primary owns the group's height, packed
 * flag and storage wrapper, and most queries on a secondary resolve the primary through getPrimary
 * and delegate to it. configureGroup builds or rebuilds a group, and a broken block goes through
 * onSegmentRemoved to the primary's removeSegment, which either drops the whole group as one item
 * or splits its fluid and upgrades by a TankSplitPlan. changeTier saves every segment, replaces
 * the blocks and reloads the data. Structure and contents also travel in NBT and client update
 * packets, including linked-storage snapshots.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ClientLinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageBlockEndpoint;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageEndpointAdapter;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointRole;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupManager;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageHostDescriptor;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;
import net.p3pp3rf1y.sophisticatedstorage.Config;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.TankContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;

public class TankBlockEntity extends StorageBlockEntity implements INativeControllerFluidStorage {
	private static final String PRIMARY_POS_TAG = "tankPrimary";
	private static final String HEIGHT_TAG = "tankHeight";
	private static final String PACKED_TAG = "tankPacked";
	private static final String CONTENTS_TAG = "tankContents";
	/**
	 * This key and the next three are written only into a linked primary's update tag and are read
	 * back by readLinkedSnapshot on the client.
	 */
	private static final String SHARED_CONTENTS_TAG = "tankShared";
	private static final String CARRIER_TAG = "tankCarrier";
	private static final String REVISION_TAG = "tankRevision";
	private static final String PRIMARY_ENDPOINT_TAG = "tankPrimaryEndpoint";
	/**
	 * One stateless adapter instance is shared by every tank.
	 */
	private static final TankLinkedStorageEndpointAdapter ENDPOINT_ADAPTER = new TankLinkedStorageEndpointAdapter();

	/**
	 * Null, or equal to this block's own position, marks a primary; otherwise it holds the
	 * position of the bottom segment of the group.
	 */
	@Nullable
	private BlockPos primaryPos;
	/**
	 * Meaningful only on a primary; configureGroup sets every secondary to 1.
	 */
	private int height = 1;
	/**
	 * A value of -1 means getRenderCapacity falls back to the wrapper capacity;
	 * restoreMovingRenderStack may set an override from render info.
	 */
	private int movingRenderCapacity = -1;
	/**
	 * Read from the primary: while set, no fluid handlers are exposed, upgrades and containers
	 * don't tick and light emission is 0.
	 */
	private boolean packed;
	/**
	 * Set while this class itself removes or replaces blocks, so that onSegmentRemoved returns at
	 * once instead of splitting the group again.
	 */
	private boolean suppressRemoval;
	private boolean creativePlayerRemoval;
	/**
	 * Set on chunk unload and cleared in onLoad; while set, getLiveFluidHandlers returns no
	 * handlers.
	 */
	private boolean unloaded;

	/**
	 * Opening and closing callbacks do nothing; a player counts as an opener only when their open
	 * menu is a TankContainerMenu bound to this exact block entity.
	 */
	private final SophisticatedOpenersCounter openers = new SophisticatedOpenersCounter() {
		@Override
		protected void m_142292_(Level level, BlockPos pos, BlockState state) {}

		@Override
		protected void m_142289_(Level level, BlockPos pos, BlockState state) {}

		@Override
		protected void m_142148_(Level level, BlockPos pos, BlockState state, int value, int openerCount) {}

		@Override
		protected boolean m_142718_(Player player) {
			return player.f_36096_ instanceof TankContainerMenu tankContainerMenu && tankContainerMenu.getStorageBlockEntity() == TankBlockEntity.this;
		}
	};

	public TankBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state, ModBlocks.TANK_BLOCK_ENTITY_TYPE.get());
	}

	@Override
	protected StorageWrapper createStorageWrapper() {
		// Height is passed as a supplier, so the wrapper always sees the value that configureGroup
		// last wrote.
		return new TankStorageWrapper(this::m_6596_, this::synchronize, this::getTier, () -> height, this::isLocked) {
			@Override
			protected void onUpgradeRefresh() {
				// Upgrade refreshes only push an update to clients from a primary, and only when
				// refreshing is currently allowed.
				if (TankBlockEntity.this.canRefreshUpgrades() && TankBlockEntity.this.isPrimary()) {
					TankBlockEntity.this.synchronize();
				}
			}

			@Override
			public ItemStack getWrappedStorageStack() {
				// The wrapped stack is a bare item of this block, without contents or flags.
				return new ItemStack(TankBlockEntity.this.m_58900_().m_60734_());
			}

			@Override
			public String getStorageType() {
				return TankStorageWrapper.STORAGE_TYPE;
			}

			public Component getDisplayName() {
				return TankBlockEntity.this.m_5446_();
			}
		};
	}

	public TankTier getTier() {
		// Assumes the current block is a TankBlock; any other block makes the cast throw.
		return ((TankBlock) m_58900_().m_60734_()).getTier();
	}

	@Override
	public void setCustomName(@Nullable Component name) {
		super.setCustomName(name);
		// The carrier includes the display name, so renaming a primary refreshes the linked
		// carrier too.
		if (isPrimary()) {
			updateLinkedCarrier();
		}
	}

	@Override
	public boolean isLinkedStorageCandidate() {
		return isPrimary() && !packed;
	}

	public ILinkedStorageBlockEndpoint getLinkedStorageInteractionTarget() {
		// Falls back to this segment itself when no valid primary can be resolved.
		return getPrimary().orElse(this);
	}

	@Override
	public ILinkedStorageEndpointAdapter<ILinkedStorageBlockEndpoint> getLinkedStorageBlockEndpointAdapter() {
		return ENDPOINT_ADAPTER;
	}

	public CompoundTag createTankCarrier() {
		// The carrier holds tier, height, name and lock state, plus a copy of the current render
		// info.
		CompoundTag carrier = TankLinkedStorageHostWrapper.carrier(getTier(), height, m_5446_(), isLocked());
		carrier.m_128365_("renderInfo", getStorageWrapper().getRenderInfo().getNbt().m_6426_());
		return carrier;
	}

	private LinkedStorageHostDescriptor createLinkedStorageHostDescriptor() {
		return new LinkedStorageHostDescriptor(TankLinkedStorageHostWrapper.FACTORY_ID, createTankCarrier());
	}

	/**
	 * Server-side only and only for a linked endpoint. When the manager accepts the new
	 * descriptor, the virtual host's upgrade handler is resized by the difference between the
	 * tier's slot count and its current count, e.g. a tier with 4 slots and a host with 2 gives
	 * +2.
	 */
	private void updateLinkedCarrier() {
		LinkedStorageEndpointData endpoint = getLinkedStorageEndpointData();
		if (f_58857_ instanceof ServerLevel serverLevel && endpoint != null) {
			LinkedStorageGroupManager manager = LinkedStorageGroupsSavedData.get(serverLevel).manager();
			if (manager.updatePrimaryHostDescriptor(endpoint.groupId(), endpoint.endpointId(), createLinkedStorageHostDescriptor())) {
				manager.resolveVirtualHost(endpoint.groupId())
						.filter(TankLinkedStorageHostWrapper.class::isInstance)
						.map(TankLinkedStorageHostWrapper.class::cast)
						.ifPresent(host -> host.changeSize(0, getTier().upgradeSlots() - host.getUpgradeHandler().getSlots()));
			}
		}
	}

	/**
	 * Only an unpacked primary segment holds the storage data of the group.
	 */
	public boolean hasStorageData() {
		return isPrimary() && !packed;
	}

	@Override
	public BlockPos getControlledStorageBlockPos() {
		// Secondaries report their primary's position, so a controller sees one storage position
		// for the whole column.
		return primaryPos == null ? f_58858_ : primaryPos;
	}

	@Override
	public Optional<IFluidHandler> getControllerFluidHandler() {
		// Only the primary hands a handler to a controller, so a group is counted once and not
		// once per segment.
		return isPrimary() ? Optional.ofNullable(getExternalFluidHandler(null)) : Optional.empty();
	}

	public boolean isPrimary() {
		return primaryPos == null || primaryPos.equals(f_58858_);
	}

	/**
	 * A stored primaryPos is accepted only if it is loaded, is a primary of the same tier in the
	 * same column, and this block lies strictly above it and within its height. Example: a primary
	 * at y=10 with height 3 accepts y=11 and y=12, but not y=13.
	 */
	public Optional<TankBlockEntity> getPrimary() {
		if (isPrimary()) {
			return Optional.of(this);
		}
		if (f_58857_ == null || !f_58857_.m_46805_(primaryPos)) {
			return Optional.empty();
		}
		return WorldHelper.getBlockEntity(f_58857_, primaryPos, TankBlockEntity.class).filter(primary -> primary.isPrimary()
				&& primary.getTier() == getTier()
				&& f_58858_.m_123341_() == primary.f_58858_.m_123341_()
				&& f_58858_.m_123343_() == primary.f_58858_.m_123343_()
				&& f_58858_.m_123342_() > primary.f_58858_.m_123342_()
				&& f_58858_.m_123342_() < primary.f_58858_.m_123342_() + primary.height);
	}

	@Override
	public TankStorageWrapper getStorageWrapper() {
		// Secondaries use the primary's wrapper; when the primary can't be resolved they fall back
		// to their own local one.
		return getPrimary().filter(primary -> primary != this).map(TankBlockEntity::getStorageWrapper).orElseGet(this::getLocalWrapper);
	}

	private TankStorageWrapper getLocalWrapper() {
		return (TankStorageWrapper) super.getStorageWrapper();
	}

	public int getHeight() {
		// An orphaned segment reports height 1 and counts as packed, so getLiveFluidHandlers
		// exposes nothing for it.
		return getPrimary().map(primary -> primary.height).orElse(1);
	}

	public boolean isPacked() {
		return getPrimary().map(primary -> primary.packed).orElse(true);
	}

	public boolean canExtendWith(ItemStack stack) {
		return getMergedContents(stack).isPresent();
	}

	/**
	 * The merged tag must be computed before configureGroup, because it reads the old height and
	 * local storage; orElseThrow means callers check canExtendWith first. A linked tank keeps its
	 * shared contents, so the partition is only applied when unlinked.
	 */
	public void extendWith(ItemStack stack) {
		CompoundTag merged = getMergedContents(stack).orElseThrow();
		configureGroup(height + TankItemContents.height(stack));
		if (getLinkedStorageEndpointData() == null) {
			getLocalWrapper().applyPartition(merged);
		}
	}

	/**
	 * Looks at the block just above the top of this group, e.g. height 2 at y=5 checks y=7. It
	 * must be an unpacked primary of the same block, and its contents are packed into a stack and
	 * merged. configureGroup then takes over its blocks and clears their local storage.
	 */
	public void joinAbove() {
		if (f_58857_ == null || !isPrimary()) {
			return;
		}
		WorldHelper.getBlockEntity(f_58857_, f_58858_.m_6630_(height), TankBlockEntity.class)
				.filter(TankBlockEntity::isPrimary)
				.filter(upper -> !upper.isPacked() && upper.m_58900_().m_60713_(m_58900_().m_60734_()))
				.ifPresent(upper -> {
					ItemStack contents = upper.createPackedStack();
					if (canExtendWith(contents)) {
						extendWith(contents);
					}
				});
	}

	/**
	 * Builds the merged contents without changing anything; empty when the stack
	 * cannot be merged into this tank.
	 */
	private Optional<CompoundTag> getMergedContents(ItemStack stack) {
		// Rejected when this is not an unpacked primary, the combined height exceeds
		// TankTier.MAX_HEIGHT, the item is a different block, or the stack carries a linked
		// endpoint.
		if (!isPrimary() || packed || height + TankItemContents.height(stack) > TankTier.MAX_HEIGHT || !stack.m_150930_(m_58900_().m_60734_().m_5456_()) || hasLinkedStorageEndpoint(stack)) {
			return Optional.empty();
		}
		TankItemStorageWrapper incoming = new TankItemStorageWrapper(stack.m_255036_(1));
		FluidStack incomingFluid = incoming.getTankFluidHandler().getFluidInTank(0);
		List<ItemStack> incomingUpgrades = getUpgradeStacks(incoming);
		boolean incomingHasUpgrades = incomingUpgrades.stream().anyMatch(upgrade -> !upgrade.m_41619_());
		// A linked tank keeps its shared contents, so it only accepts an empty incoming tank with
		// no upgrades or containers, and the merge tag is empty.
		if (getLinkedStorageEndpointData() != null) {
			return incomingFluid.isEmpty() && !incomingHasUpgrades && !incoming.hasContainerItems()
					? Optional.of(new CompoundTag())
					: Optional.empty();
		}
		TankStorageWrapper storage = getLocalWrapper();
		// Only one side may bring container items and only one side may bring upgrades; the side
		// with upgrades decides which set is kept.
		if (storage.hasContainerItems() && incoming.hasContainerItems()) {
			return Optional.empty();
		}
		if (incomingHasUpgrades && getUpgradeStacks(storage).stream().anyMatch(upgrade -> !upgrade.m_41619_())) {
			return Optional.empty();
		}
		FluidStack existingFluid = storage.getTankFluidHandler().getFluidInTank(0);
		if (!existingFluid.isEmpty() && !incomingFluid.isEmpty() && !existingFluid.isFluidEqual(incomingFluid)) {
			return Optional.empty();
		}
		int combinedHeight = height + TankItemContents.height(stack);
		// The stack multiplier comes from the side whose upgrades survive, since those upgrades
		// set the capacity of the merged tank.
		double multiplier = incomingHasUpgrades ? incoming.getStackMultiplier() : storage.getStackMultiplier();
		// Summed as a long, so two large int amounts can't overflow before the capacity check,
		// e.g. 8000 + 4000 must fit capacity(combinedHeight, multiplier).
		long amount = (long) existingFluid.getAmount() + incomingFluid.getAmount();
		if (amount > getTier().capacity(combinedHeight, multiplier)) {
			return Optional.empty();
		}
		// The fluid type comes from whichever side is non-empty; the cast to int happens only
		// after the amount has passed the capacity check.
		FluidStack mergedFluid = new FluidStack(existingFluid.isEmpty() ? incomingFluid : existingFluid, (int) amount);
		CompoundTag merged = storage.partitionContents(mergedFluid, incomingHasUpgrades ? incomingUpgrades : getUpgradeStacks(storage), true);
		// At this point only the incoming side can hold containers, so its container inventory is
		// written into the merged contents.
		if (incoming.hasContainerItems()) {
			merged.m_128469_("contents").m_128365_(TankStorageWrapper.CONTAINERS_TAG, incoming.getContainerInventory().serializeNBT());
		}
		return Optional.of(merged);
	}

	/**
	 * Empty slots are copied too, so list positions match upgrade slot indices.
	 */
	private static List<ItemStack> getUpgradeStacks(TankStorageWrapper storage) {
		List<ItemStack> upgrades = new ArrayList<>();
		for (int slot = 0; slot < storage.getUpgradeHandler().getSlots(); slot++) {
			upgrades.add(storage.getUpgradeHandler().getStackInSlot(slot).m_41777_());
		}
		return upgrades;
	}

	@Override
	public boolean isLocked() {
		// A secondary with no resolvable primary counts as locked, while the visibility queries
		// below default to false.
		return isPrimary() ? super.isLocked() : getPrimary().map(TankBlockEntity::isLocked).orElse(true);
	}

	@Override
	public boolean shouldShowLock() {
		return isPrimary() ? super.shouldShowLock() : getPrimary().map(TankBlockEntity::shouldShowLock).orElse(false);
	}

	@Override
	public boolean shouldShowTier() {
		return isPrimary() ? super.shouldShowTier() : getPrimary().map(TankBlockEntity::shouldShowTier).orElse(false);
	}

	@Override
	public boolean shouldShowUpgrades() {
		return isPrimary() ? super.shouldShowUpgrades() : getPrimary().map(TankBlockEntity::shouldShowUpgrades).orElse(false);
	}

	@Override
	public void toggleLockVisibility() {
		if (isPrimary()) {
			super.toggleLockVisibility();
		} else {
			getPrimary().ifPresent(TankBlockEntity::toggleLockVisibility);
		}
	}

	@Override
	public void toggleTierVisiblity() {
		if (isPrimary()) {
			super.toggleTierVisiblity();
			// Tier visibility is stored in each segment's block state, so every segment in the
			// group has to be updated.
			updateGroupModelStates();
		} else {
			getPrimary().ifPresent(TankBlockEntity::toggleTierVisiblity);
		}
	}

	private void updateGroupModelStates() {
		// Block states change only on the server; this is meant to be called on a primary and
		// walks up from it for height blocks.
		if (f_58857_ == null || f_58857_.f_46443_) {
			return;
		}

		for (int index = 0; index < height; index++) {
			WorldHelper.getBlockEntity(f_58857_, f_58858_.m_6630_(index), TankBlockEntity.class)
					.ifPresent(segment -> segment.setModelState(shouldShowTier(), packed));
		}
	}

	private void setModelState(boolean showTier, boolean packed) {
		BlockState state = m_58900_()
				.m_61124_(TankBlock.SHOW_TIER, showTier)
				.m_61124_(TankBlock.PACKED, packed);
		// The state is written only when it differs; flag 2 sends the change to clients without
		// neighbour updates.
		if (f_58857_ != null && !f_58857_.f_46443_ && state != m_58900_()) {
			f_58857_.m_7731_(f_58858_, state, 2);
		}
	}

	@Override
	public void toggleUpgradesVisiblity() {
		if (isPrimary()) {
			super.toggleUpgradesVisiblity();
		} else {
			getPrimary().ifPresent(TankBlockEntity::toggleUpgradesVisiblity);
		}
	}

	@Override
	public void toggleLock() {
		if (!isPrimary()) {
			getPrimary().ifPresent(TankBlockEntity::toggleLock);
			return;
		}

		super.toggleLock();
		// Lock state is part of the linked carrier, so the carrier is refreshed after toggling.
		updateLinkedCarrier();
	}

	public void pack() {
		// Packing takes the group off the controller and invalidates every segment's capability,
		// so external handlers stop seeing the fluid.
		getPrimary().ifPresent(primary -> {
			primary.packed = true;
			primary.updateGroupModelStates();
			primary.removeFromController();
			primary.invalidateGroup();
		});
	}

	/**
	 * Turns this block and the segments above it into one tank of the given height
	 * with this block as its primary.
	 */
	public void configureGroup(int newHeight) {
		// Every position from here up to newHeight must already hold a tank block entity,
		// otherwise orElseThrow throws part way through.
		TankTier.validateHeight(newHeight);
		if (f_58857_ == null) {
			throw new IllegalStateException("Cannot configure a tank before it has a level");
		}
		// Index 0 becomes the primary with the full height; every block above points here with
		// height 1 and has its local storage data cleared. Facing and tier visibility come from
		// this block, and the form comes from the segment's index within the new height. Each
		// segment leaves the controller first, and the group registers again once at the end.
		for (int index = 0; index < newHeight; index++) {
			TankBlockEntity segment = WorldHelper.getBlockEntity(f_58857_, f_58858_.m_6630_(index), TankBlockEntity.class).orElseThrow();
			segment.removeFromController();
			segment.primaryPos = index == 0 ? null : f_58858_;
			segment.height = index == 0 ? newHeight : 1;
			if (index > 0) {
				segment.getLocalWrapper().clearCanonicalStorageData();
			}
			f_58857_.m_7731_(segment.f_58858_, segment.m_58900_()
					.m_61124_(TankBlock.FACING, m_58900_().m_61143_(TankBlock.FACING))
					.m_61124_(TankBlock.FORM, TankForm.at(index, newHeight))
					.m_61124_(TankBlock.SHOW_TIER, shouldShowTier())
					.m_61124_(TankBlock.PACKED, packed), 2);
			segment.invalidateStorageCap();
			segment.m_6596_();
			segment.synchronize();
		}
		updateLinkedCarrier();
		reregisterWithController();
	}

	/**
	 * Checks that the fluid and the installed upgrades fit into the target tier.
	 */
	public boolean canChangeTier(TankTier target) {
		// Only an unpacked primary on the server that is not a secondary linked endpoint
		// qualifies. The fluid must fit the target capacity at the current height, and every slot
		// from the target's slot count upward must be empty, e.g. going from 4 slots to 2 requires
		// slots 2 and 3 to be empty.
		if (!isPrimary() || packed || f_58857_ == null || f_58857_.f_46443_ || isSecondaryLinkedStorageEndpoint(f_58857_)) {
			return false;
		}
		TankStorageWrapper wrapper = getStorageWrapper();
		if (wrapper.getTankFluidHandler().getFluidInTank(0).getAmount() > target.capacity(height, wrapper.getStackMultiplier())) {
			return false;
		}
		for (int slot = target.upgradeSlots(); slot < wrapper.getUpgradeHandler().getSlots(); slot++) {
			if (!wrapper.getUpgradeHandler().getStackInSlot(slot).m_41619_()) {
				return false;
			}
		}
		return true;
	}

	public boolean changeTier(TankBlock target) {
		if (!canChangeTier(target.getTier())) {
			return false;
		}

		// Every segment is checked and saved before anything changes, so a missing or mismatched
		// segment aborts without touching the world.
		List<TankBlockEntity> segments = new ArrayList<>();
		List<CompoundTag> savedContent = new ArrayList<>();
		for (int index = 0; index < height; index++) {
			TankBlockEntity segment = WorldHelper.getBlockEntity(f_58857_, f_58858_.m_6630_(index), TankBlockEntity.class).orElse(null);
			if (segment == null || segment.getTier() != getTier()) {
				return false;
			}
			CompoundTag data = new CompoundTag();
			segment.m_183515_(data);
			segments.add(segment);
			savedContent.add(data);
		}

		// Close every UI backed by this group before the segments are replaced.
		closeMenusForThisBlock();
		// Copied into a local so the loops below use a fixed height while the block entities are
		// being replaced.
		int physicalHeight = height;

		for (TankBlockEntity segment : segments) {
			// Replacing a segment must not run its ordinary removal handling.
			segment.suppressTransactionalRemoval();
		}

		// Each position gets the target block with its old facing and form, and the new block
		// entity loads the data saved from the old one.
		for (int index = 0; index < physicalHeight; index++) {
			BlockPos pos = f_58858_.m_6630_(index);
			BlockState state = target.m_49966_()
					.m_61124_(TankBlock.FACING, segments.get(index).m_58900_().m_61143_(TankBlock.FACING))
					.m_61124_(TankBlock.FORM, TankForm.at(index, physicalHeight));
			f_58857_.m_7731_(pos, state, 2);
			WorldHelper.getBlockEntity(f_58857_, pos, TankBlockEntity.class).orElseThrow().m_142466_(savedContent.get(index));
		}

		finishTierChange(target, physicalHeight);
		return true;
	}

	private void finishTierChange(TankBlock target, int physicalHeight) {
		// The entity at this position is the new one created by the replacement, so the rest of
		// the work goes through it and not through this instance.
		TankBlockEntity primary = WorldHelper.getBlockEntity(f_58857_, f_58858_, TankBlockEntity.class).orElseThrow();
		if (primary.getLinkedStorageEndpointData() != null && f_58857_ instanceof ServerLevel serverLevel) {
			// A linked primary gets its endpoint back from a packed stack; an unlinked one resizes
			// its upgrade slots by the difference to the new tier's count.
			primary.restoreLinkedStorageEndpoint(serverLevel, createPackedStack());
		} else {
			primary.getLocalWrapper().changeSize(0, target.getTier().upgradeSlots() - primary.getLocalWrapper().getUpgradeHandler().getSlots());
		}
		// Rebuilding the group restores links and block states; each replaced position then gets a
		// neighbour update for the target block.
		primary.configureGroup(physicalHeight);
		for (int index = 0; index < physicalHeight; index++) {
			f_58857_.m_46672_(f_58858_.m_6630_(index), target);
		}
	}

	/**
	 * Walks the segments from this block upward for height blocks, invalidating capabilities and
	 * marking each one changed and synchronized.
	 */
	private void invalidateGroup() {
		if (f_58857_ == null) {
			return;
		}
		for (int index = 0; index < height; index++) {
			WorldHelper.getBlockEntity(f_58857_, f_58858_.m_6630_(index), TankBlockEntity.class).ifPresent(segment -> {
				segment.invalidateStorageCap();
				segment.m_6596_();
				segment.synchronize();
			});
		}
	}

	private void synchronize() {
		// Block updates are sent only from the server.
		if (f_58857_ != null && !f_58857_.f_46443_) {
			WorldHelper.notifyBlockUpdate(this);
		}
	}

	@Override
	@Nullable
	public IFluidHandler getExternalFluidHandler(@Nullable Direction side) {
		// Returns null when nothing is live; otherwise the controller handler is given a supplier
		// of the live list, not a fixed list.
		List<IFluidHandler> handlers = getLiveFluidHandlers();
		return handlers.isEmpty() ? null : new ControllerFluidHandler(this::getLiveFluidHandlers);
	}

	private List<IFluidHandler> getLiveFluidHandlers() {
		// Empty when this block is removed, unloaded or packed, and also when no primary resolves.
		// The primary's tank handler is wrapped together with the primary's lock state.
		if (f_58857_ == null || m_58901_() || unloaded || isPacked()) {
			return List.of();
		}
		return getPrimary()
				.filter(primary -> !primary.m_58901_() && !primary.unloaded)
				.map(primary -> List.<IFluidHandler>of(new ContentsFilteredFluidHandler(primary.getStorageWrapper().getTankFluidHandler(), primary::isLocked)))
				.orElseGet(List::of);
	}

	@Override
	public void onLoad() {
		// Cleared before the base load so the logic that follows sees the block as loaded.
		unloaded = false;
		super.onLoad();
		// Copies the primary's tier visibility and packed flag into this segment's block state.
		getPrimary().ifPresent(primary -> setModelState(primary.shouldShowTier(), primary.packed));
		updateFluidLighting();
	}

	@Override
	public void m_6211_() {
		// getStorageWrapper resolves to the primary, so clearing any segment drains the whole
		// group's tank and removes its container items.
		getStorageWrapper().getTankFluidHandler().drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE, true);
		getStorageWrapper().removeContainerItems();

		super.m_6211_();
	}

	private void updateFluidLighting() {
		// Only the primary does the work, covering all segments; on a client level every iteration
		// is skipped.
		if (f_58857_ == null || !isPrimary() || m_58901_() || unloaded) {
			return;
		}

		for (int index = 0; index < height; index++) {
			BlockPos pos = f_58858_.m_6630_(index);
			if (!(f_58857_ instanceof ServerLevel serverLevel)) {
				continue;
			}
			WorldHelper.getBlockEntity(serverLevel, pos, TankBlockEntity.class).ifPresent(segment -> {
				BlockState state = serverLevel.m_8055_(pos);
				int emission = segment.getFluidLightEmission();
				// Each segment's LIGHT_LEVEL property follows its own emission and is written only
				// when it changes; the light engine then rechecks that position.
				if (state.m_60734_() instanceof TankBlock && state.m_61143_(TankBlock.LIGHT_LEVEL) != emission) {
					serverLevel.m_7731_(pos, state.m_61124_(TankBlock.LIGHT_LEVEL, emission), 3);
				}
			});
			serverLevel.m_5518_().m_7174_(pos);
		}
	}

	public int getFluidLightEmission() {
		TankBlockEntity primary = getPrimary().orElse(null);
		if (primary == null || primary.packed) {
			return 0;
		}
		TankStorageWrapper storage = primary.getStorageWrapper();
		FluidStack fluid = storage.getTankFluidHandler().getFluidInTank(0);
		if (fluid.isEmpty()) {
			return 0;
		}
		// The index is the offset above the primary, e.g. primary at y=10 and this segment at y=12
		// gives 2.
		int segmentIndex = f_58858_.m_123342_() - primary.f_58858_.m_123342_();
		// The amount is clamped to capacity before splitting, and the fluid's lighter-than-air
		// flag is passed in; this segment emits light only when the split's dropped share for its
		// index is above zero.
		boolean occupied = TankFluidPartition
				.split(primary.height, segmentIndex, storage.getCapacity(), Math.min(storage.getCapacity(), fluid.getAmount()), fluid.getFluid().getFluidType().isLighterThanAir())
				.dropped() > 0;
		return occupied ? fluid.getFluid().getFluidType().getLightLevel(fluid) : 0;
	}

	public void suppressTransactionalRemoval() {
		// Also marks the block entity as being upgraded while its block is replaced.
		suppressRemoval = true;
		setBeingUpgraded(true);
	}

	@Override
	public void onChunkUnloaded() {
		unloaded = true;
		super.onChunkUnloaded();
	}

	private Optional<TankSplitPlan> splitPlan(BlockPos brokenPos) {
		// Upgrade stacks are passed as they are, not copied. The broken index is relative to this
		// primary, and lighter-than-air is false for an empty tank.
		TankStorageWrapper wrapper = getLocalWrapper();
		FluidStack fluid = wrapper.getTankFluidHandler().getFluidInTank(0);
		List<ItemStack> upgrades = new ArrayList<>();
		for (int slot = 0; slot < wrapper.getUpgradeHandler().getSlots(); slot++) {
			upgrades.add(wrapper.getUpgradeHandler().getStackInSlot(slot));
		}
		return TankSplitPlan.create(getTier(), height, brokenPos.m_123342_() - f_58858_.m_123342_(), wrapper.getCapacity(), fluid.getAmount(),
				!fluid.isEmpty() && fluid.getFluid().getFluidType().isLighterThanAir(), upgrades);
	}

	public void onSegmentRemoved() {
		// Ignored when removal is suppressed, on the client, or while block snapshots are being
		// restored; otherwise the primary handles the split for the broken position.
		if (suppressRemoval || f_58857_ == null || f_58857_.f_46443_ || f_58857_.restoringBlockSnapshots) {
			return;
		}

		getPrimary().ifPresent(primary -> primary.removeSegment(f_58858_, creativePlayerRemoval));
	}

	void setCreativePlayerRemoval(boolean creativePlayerRemoval) {
		this.creativePlayerRemoval = creativePlayerRemoval;
	}

	/**
	 * Unlinked tanks split their contents between the remaining parts. Linked
	 * secondary endpoints only split their blocks when a non-primary segment is
	 * broken; every other linked or packed group is removed as a whole.
	 */
	private void removeSegment(BlockPos brokenPos, boolean creativeRemoval) {
		// Java's && binds tighter than ||, so a packed group, or a linked group where the primary
		// is broken or this is not a secondary endpoint, is dropped whole with content kept only
		// if packed. The remaining linked case splits blocks unless dropPacked is configured. An
		// unlinked group with no plan drops whole; with dropPacked and anything worth preserving
		// it drops packed; otherwise it splits.
		closeMenusForThisBlock();
		if (packed || getLinkedStorageEndpointData() != null && (brokenPos.equals(f_58858_) || !isSecondaryLinkedStorageEndpoint(f_58857_))) {
			removeGroupWithDrop(brokenPos, creativeRemoval, packed);
			return;
		}
		if (getLinkedStorageEndpointData() != null) {
			if (Config.COMMON.dropPacked.get()) {
				removeGroupWithDrop(brokenPos, creativeRemoval, true);
			} else {
				removeLinkedSegment(brokenPos, creativeRemoval);
			}
			return;
		}
		Optional<TankSplitPlan> plan = splitPlan(brokenPos);
		if (plan.isEmpty()) {
			removeGroupWithDrop(brokenPos, creativeRemoval, false);
			return;
		}
		if (Config.COMMON.dropPacked.get() && (height > 1 || !plan.get().ejectedUpgrades().isEmpty() || getLocalWrapper().hasContainerItems())) {
			removeGroupWithDrop(brokenPos, creativeRemoval, true);
		} else {
			splitUnlinkedGroup(brokenPos, creativeRemoval, plan.get());
		}
	}

	private void removeGroupWithDrop(BlockPos brokenPos, boolean creativeRemoval, boolean preserveContent) {
		// For an empty tank under creative removal, no tank item is created at all.
		if (creativeRemoval && getStorageWrapper().getTankFluidHandler().getFluidInTank(0).isEmpty()) {
			// Creative removal of an empty tank drops no tank item.
			removeEmptyCreativeGroup(brokenPos);
			return;
		}
		// The stack is built before the blocks are removed, because it reads the live group data.
		ItemStack drop = createPackedStack();
		if (preserveContent) {
			TankItemContents.setFlag(drop, "packed", true);
		}
		removeWholeGroup();
		Block.m_49840_(f_58857_, brokenPos, drop);
	}

	private void removeLinkedSegment(BlockPos brokenPos, boolean creativeRemoval) {
		// Example: primary at y=10 with height 4 and the block at y=12 broken gives index 2, so
		// the lower group keeps y=10 and y=11 and a new height 1 group starts at y=13. The broken
		// block belongs to neither group.
		int index = brokenPos.m_123342_() - f_58858_.m_123342_();
		int upperHeight = height - index - 1;
		configureGroup(index);
		if (upperHeight > 0) {
			WorldHelper.getBlockEntity(f_58857_, brokenPos.m_7494_(), TankBlockEntity.class)
					.orElseThrow()
					.configureGroup(upperHeight);
		}
		if (!creativeRemoval) {
			Block.m_49840_(f_58857_, brokenPos, new ItemStack(m_58900_().m_60734_()));
		}
	}

	private void splitUnlinkedGroup(BlockPos brokenPos, boolean creativeRemoval, TankSplitPlan plan) {
		int index = brokenPos.m_123342_() - f_58858_.m_123342_();
		int upperHeight = height - index - 1;
		TankStorageWrapper wrapper = getLocalWrapper();
		// Container items are ejected only when the primary itself is broken, since only it holds
		// them.
		List<ItemStack> ejectedContainers = index == 0 ? wrapper.removeContainerItems() : List.of();
		FluidStack fluid = wrapper.getTankFluidHandler().getFluidInTank(0);
		// All three fluid portions and upgrade sets are serialized from the plan before any
		// reconfiguration changes the wrapper.
		CompoundTag lower = wrapper.partitionContents(new FluidStack(fluid, plan.fluid().lower()), plan.lowerUpgrades(), true);
		CompoundTag upper = wrapper.partitionContents(new FluidStack(fluid, plan.fluid().upper()), plan.upperUpgrades(), false);
		ItemStack drop = new ItemStack(m_58900_().m_60734_());
		TankItemContents.write(drop, wrapper.partitionContents(new FluidStack(fluid, plan.fluid().dropped()), plan.droppedUpgrades(), false));
		// With index 0 there is no lower part left, so the lower partition is not applied.
		if (index > 0) {
			configureGroup(index);
			wrapper.applyPartition(lower);
		}
		if (upperHeight > 0) {
			TankBlockEntity upperPrimary = WorldHelper.getBlockEntity(f_58857_, brokenPos.m_7494_(), TankBlockEntity.class).orElseThrow();
			upperPrimary.configureGroup(upperHeight);
			upperPrimary.getLocalWrapper().applyPartition(upper);
		}
		// Creative removal still drops the item when the plan gives it fluid, so that fluid is not
		// lost.
		if (!creativeRemoval || plan.fluid().dropped() > 0) {
			Block.m_49840_(f_58857_, brokenPos, drop);
		}
		plan.ejectedUpgrades().forEach(upgrade -> Block.m_49840_(f_58857_, brokenPos, upgrade));
		ejectedContainers.forEach(container -> Block.m_49840_(f_58857_, brokenPos, container));
	}

	private void removeEmptyCreativeGroup(BlockPos brokenPos) {
		LinkedStorageEndpointData endpoint = getLinkedStorageEndpointData();
		List<ItemStack> upgrades = new ArrayList<>();
		// A secondary linked endpoint collects nothing; otherwise containers and copies of
		// non-empty upgrades are gathered, and a linked group's shared contents are emptied
		// because those items are dropped here.
		if (endpoint == null || !isSecondaryLinkedStorageEndpoint(f_58857_)) {
			TankStorageWrapper wrapper = getStorageWrapper();
			upgrades.addAll(wrapper.removeContainerItems());
			for (int slot = 0; slot < wrapper.getUpgradeHandler().getSlots(); slot++) {
				ItemStack upgrade = wrapper.getUpgradeHandler().getStackInSlot(slot);
				if (!upgrade.m_41619_()) {
					upgrades.add(upgrade.m_41777_());
				}
			}
			if (endpoint != null) {
				wrapper.applyPartition(wrapper.partitionContents(FluidStack.EMPTY, List.of(), true));
			}
		}
		removeWholeGroup();
		if (endpoint != null && f_58857_ instanceof ServerLevel serverLevel) {
			// The endpoint is removed from the saved linked-storage groups after the blocks are
			// gone.
			LinkedStorageGroupsSavedData.get(serverLevel).manager().discardEndpoint(endpoint.groupId(), endpoint.endpointId());
		}
		upgrades.forEach(upgrade -> Block.m_49840_(f_58857_, brokenPos, upgrade));
	}

	/**
	 * Removes every block of the group while the segments' own removal handling
	 * is suppressed, so that it does not run again for each segment.
	 */
	private void removeWholeGroup() {
		// Segments are collected and flagged first, so no segment's own removal handling runs
		// while the others are still present.
		List<TankBlockEntity> segments = new ArrayList<>();
		for (int index = 0; index < height; index++) {
			WorldHelper.getBlockEntity(f_58857_, f_58858_.m_6630_(index), TankBlockEntity.class).ifPresent(segment -> {
				segment.suppressRemoval = true;
				segments.add(segment);
			});
		}
		try {
			for (TankBlockEntity segment : segments) {
				// Only positions that still hold a TankBlock are removed; the finally block resets
				// the flags even if a removal throws.
				if (f_58857_.m_8055_(segment.f_58858_).m_60734_() instanceof TankBlock) {
					f_58857_.m_7471_(segment.f_58858_, false);
				}
			}
		} finally {
			segments.forEach(segment -> segment.suppressRemoval = false);
		}
	}

	public ItemStack createPackedStack() {
		ItemStack stack = new ItemStack(m_58900_().m_60734_());
		TankItemContents.height(stack, height);
		if (packed) {
			TankItemContents.setFlag(stack, "packed", true);
		}
		// An unlinked tank stores its canonical data in the item, while a linked one stores its
		// endpoint reference instead.
		if (getLinkedStorageEndpointData() == null) {
			TankItemContents.write(stack, getLocalWrapper().saveCanonicalData(new CompoundTag()));
		} else {
			copyLinkedStorageEndpointTo(stack);
		}
		getLocalWrapper().getContentsUuid().ifPresent(uuid -> stack.m_41784_().m_128362_("uuid", uuid));
		// The name is copied only when a custom name is set.
		if (m_7770_() != null) {
			stack.m_41714_(m_5446_());
		}
		TankItemContents.setFlag(stack, "locked", isLocked());
		TankItemContents.setFlag(stack, "lockVisible", shouldShowLock());
		TankItemContents.setFlag(stack, "showsTier", shouldShowTier());
		TankItemContents.setFlag(stack, "upgradesVisible", shouldShowUpgrades());
		return stack;
	}

	public void restoreStack(ItemStack stack) {
		getLocalWrapper().applyPartition(TankItemContents.read(stack));
		NBTHelper.getUniqueId(stack, "uuid").ifPresent(uuid -> getLocalWrapper().contentsUuid = uuid);
		if (stack.m_41788_()) {
			setCustomName(stack.m_41786_());
		}
		// The visibility and lock setters are toggles, so each one is called only when the stack's
		// flag differs. Missing flags default to unlocked, lock visible, tier visible and upgrades
		// hidden.
		if (TankItemContents.flag(stack, "locked", false) != isLocked()) {
			toggleLock();
		}
		if (TankItemContents.flag(stack, "lockVisible", true) != shouldShowLock()) {
			toggleLockVisibility();
		}
		if (TankItemContents.flag(stack, "showsTier", true) != shouldShowTier()) {
			toggleTierVisiblity();
		}
		if (TankItemContents.flag(stack, "upgradesVisible", false) != shouldShowUpgrades()) {
			toggleUpgradesVisiblity();
		}
		// Packed is left as the caller set it: a newly placed tank starts unpacked, a moving one
		// keeps its stack's flag.
		updateGroupModelStates();
		// A linked endpoint is restored only on the server, and the carrier is then rebuilt from
		// the restored state.
		if (f_58857_ instanceof ServerLevel serverLevel && hasLinkedStorageEndpoint(stack)) {
			restoreLinkedStorageEndpoint(serverLevel, stack);
			updateLinkedCarrier();
		}
	}

	public void restoreMovingStack(ItemStack stack) {
		// packed is set before configureGroup so that the PACKED property written into every
		// segment's state is already correct.
		packed = TankItemContents.flag(stack, "packed", false);
		configureGroup(TankItemContents.height(stack));
		restoreStack(stack);
		updateGroupModelStates();
	}

	public int getRenderCapacity() {
		// A moving render copy may override capacity; otherwise the capacity comes from the
		// group's wrapper.
		return movingRenderCapacity >= 0 ? movingRenderCapacity : getStorageWrapper().getCapacity();
	}

	public void restoreMovingRenderStack(ItemStack stack, @Nullable BlockPos primary) {
		// Works on a copy stripped of linked data, so a render-only tank never binds to shared
		// storage.
		clearLinkedStorage();
		stack = stack.m_41777_();
		LinkedStorageStackData.clear(stack);
		CompoundTag renderInfo = stack.m_41784_().m_128469_("renderInfo");
		movingRenderCapacity = -1;
		// When render info carries moving contents, they replace the stack contents and may also
		// set a capacity override.
		if (renderInfo.m_128441_(MovingTankContents.RENDER_TAG)) {
			TankItemContents.write(stack, renderInfo.m_128469_(MovingTankContents.RENDER_TAG));
			if (renderInfo.m_128441_(MovingTankContents.RENDER_CAPACITY_TAG)) {
				movingRenderCapacity = renderInfo.m_128451_(MovingTankContents.RENDER_CAPACITY_TAG);
			}
		}
		primaryPos = primary;
		// A null primary means this is the bottom block, which takes the stack's height; any other
		// block is a secondary with height 1.
		height = primary == null ? TankItemContents.height(stack) : 1;
		packed = TankItemContents.flag(stack, "packed", false);
		restoreStack(stack);
	}

	public static void tick(Level level, BlockPos pos, TankBlockEntity tank) {
		// Containers and tickable upgrades run only on an unpacked primary that is not a secondary
		// linked endpoint; upgrades get no entity.
		if (tank.isPrimary() && !tank.packed && !tank.isSecondaryLinkedStorageEndpoint(level)) {
			tank.getStorageWrapper().tickContainers(level.m_46467_());
			for (ITickableUpgrade upgrade : tank.getStorageWrapper().getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)) {
				upgrade.tick(null, level, pos);
			}
		}
		// Every segment calls this, but it returns early except on the primary.
		tank.updateFluidLighting();
	}

	@Override
	public boolean shouldDropContents() {
		// Contents never drop with the block; removeSegment turns them into items.
		return false;
	}

	@Override
	protected String getStorageType() {
		return TankStorageWrapper.STORAGE_TYPE;
	}

	@Override
	public SophisticatedOpenersCounter getOpenersCounter() {
		return openers;
	}

	@Override
	public void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		writeStructure(tag);
		// Secondaries drop the wrapper data, so contents persist only on the primary.
		if (!isPrimary()) {
			tag.m_128473_("storageWrapper");
		}
	}

	private void writeStructure(CompoundTag tag) {
		if (primaryPos != null) {
			tag.m_128356_(PRIMARY_POS_TAG, primaryPos.m_121878_());
		}
		tag.m_128405_(HEIGHT_TAG, height);
		tag.m_128379_(PACKED_TAG, packed);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		// The structure is read before the base data so that primary lookups already work.
		readStructure(tag);
		super.m_142466_(tag);
		// Contents and linked snapshot keys are read when present, as in tags built by m_5995_.
		if (tag.m_128441_(CONTENTS_TAG)) {
			getLocalWrapper().loadCanonicalData(tag.m_128469_(CONTENTS_TAG));
		}
		readLinkedSnapshot(tag);
	}

	private void readStructure(CompoundTag tag) {
		// A missing primary key means this block is a primary, a missing height means 1 and a
		// missing packed flag means unpacked.
		primaryPos = tag.m_128441_(PRIMARY_POS_TAG) ? BlockPos.m_122022_(tag.m_128454_(PRIMARY_POS_TAG)) : null;
		height = tag.m_128441_(HEIGHT_TAG) ? tag.m_128451_(HEIGHT_TAG) : 1;
		TankTier.validateHeight(height);
		packed = tag.m_128471_(PACKED_TAG);
	}

	@Override
	public CompoundTag m_5995_() {
		CompoundTag tag = super.m_5995_();
		// Structure goes into every segment's tag, but contents go only into the primary's.
		writeStructure(tag);
		if (isPrimary()) {
			LinkedStorageEndpointData endpoint = getLinkedStorageEndpointData();
			// A linked primary on the server sends the shared host's contents, carrier, group
			// revision and whether it is the primary endpoint; if the host can't be resolved, no
			// contents are sent. Any other primary sends its local canonical data.
			if (endpoint != null && f_58857_ instanceof ServerLevel serverLevel) {
				LinkedStorageGroupManager manager = LinkedStorageGroupsSavedData.get(serverLevel).manager();
				manager.resolveVirtualHost(endpoint, false)
						.filter(TankLinkedStorageHostWrapper.class::isInstance)
						.map(TankLinkedStorageHostWrapper.class::cast)
						.ifPresent(host -> {
							tag.m_128365_(SHARED_CONTENTS_TAG, host.saveCanonicalData(new CompoundTag()));
							tag.m_128365_(CARRIER_TAG, host.getVirtualCarrierSnapshot().orElseThrow());
							tag.m_128356_(REVISION_TAG, manager.getRevision(endpoint.groupId()));
							tag.m_128379_(PRIMARY_ENDPOINT_TAG, manager.isPrimaryEndpoint(endpoint.groupId(), endpoint.endpointId()));
						});
			} else {
				tag.m_128365_(CONTENTS_TAG, getLocalWrapper().saveCanonicalData(new CompoundTag()));
			}
		}
		return tag;
	}

	@Override
	public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
		super.onDataPacket(connection, packet);
		// Packets without a tag stop after the base handling.
		if (packet.m_131708_() == null) {
			return;
		}
		readStructure(packet.m_131708_());
		if (packet.m_131708_().m_128441_(CONTENTS_TAG)) {
			getLocalWrapper().loadCanonicalData(packet.m_131708_().m_128469_(CONTENTS_TAG));
		}
		readLinkedSnapshot(packet.m_131708_());
		updateFluidLighting();
	}

	/**
	 * On the client, binds this endpoint to the linked contents and carrier sent
	 * in the block entity update.
	 */
	private void readLinkedSnapshot(CompoundTag tag) {
		// Runs only on the client, for an endpoint whose tag carries shared contents.
		LinkedStorageEndpointData endpoint = getLinkedStorageEndpointData();
		if (f_58857_ != null && f_58857_.f_46443_ && endpoint != null && tag.m_128441_(SHARED_CONTENTS_TAG)) {
			CompoundTag data = tag.m_128469_(SHARED_CONTENTS_TAG);
			CompoundTag carrier = tag.m_128469_(CARRIER_TAG);
			// The display name comes from the carrier and the upgrade slot count from the shared
			// data; the other counts are passed as 0.
			ClientLinkedStorageContents.updateContents(endpoint.groupId(), tag.m_128454_(REVISION_TAG), data, Component.m_237113_(carrier.m_128461_(TankLinkedStorageHostWrapper.DISPLAY_NAME_TAG)),
					0, data.m_128451_("numberOfUpgradeSlots"), 0);
			CompoundTag descriptor = new CompoundTag();
			descriptor.m_128359_("factoryId", TankLinkedStorageHostWrapper.FACTORY_ID.toString());
			descriptor.m_128365_("virtualCarrier", carrier);
			ClientLinkedStorageContents.updateHostDescriptor(endpoint.groupId(), descriptor);
			// The role follows the primary-endpoint flag the server sent, defaulting to secondary
			// when it is false or missing.
			bindClientLinkedStorage(endpoint, tag.m_128471_(PRIMARY_ENDPOINT_TAG) ? LinkedStorageEndpointRole.PRIMARY : LinkedStorageEndpointRole.SECONDARY,
					ClientLinkedStorageContents.getContents(endpoint.groupId()).orElseThrow(), TankLinkedStorageHostWrapper.FACTORY_ID, carrier);
		}
	}

}
