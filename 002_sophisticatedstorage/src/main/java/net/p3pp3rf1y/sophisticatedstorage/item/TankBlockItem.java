/*
 * Implements the item form of the tank block, which carries fluid and switches between three modes
 * stored through TankItemContents. In PLACE_TANK mode it places a vertical run of tank blocks as
 * tall as the item's stored height. That run can either extend the unpacked tank group directly
 * below or join a group directly above, and onItemUseFirst snapshots the affected groups so a
 * cancelled placement can be rolled back. In COLLECT_FLUID and DISPENSE_FLUID modes, m_7203_ moves
 * up to 1000 mB between a one-item copy of the stack and a fluid handler, bucket-pickup block or
 * world position. The item also exposes its contents as a FLUID_HANDLER_ITEM capability, a client
 * renderer and tooltips.
 */
package net.p3pp3rf1y.sophisticatedstorage.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.common.util.NonNullLazy;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.wrappers.BucketPickupHandlerWrapper;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.ItemHandlerHelper;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemContents;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemLinkedStorageEndpointAdapter;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.block.TankTier;
import net.p3pp3rf1y.sophisticatedstorage.client.gui.StorageTranslationHelper;
import net.p3pp3rf1y.sophisticatedstorage.client.render.TankItemRenderer;

public class TankBlockItem extends BlockItem {
	/**
	 * On the client side the tooltip image comes from StorageItemClient; elsewhere the reference
	 * stays unset, so the result is an empty Optional, as it also is when that call returns null.
	 */
	public Optional<TooltipComponent> m_142422_(ItemStack stack) {
		AtomicReference<TooltipComponent> tooltip = new AtomicReference<>();
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> tooltip.set(StorageItemClient.getLinkedStorageTooltipImage(stack)));
		return Optional.ofNullable(tooltip.get());
	}

	public TankBlockItem(TankBlock block) {
		super(block, new Item.Properties().m_41487_(64));
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			// The renderer is built only on the first getCustomRenderer call and reused after
			// that.
			private final NonNullLazy<BlockEntityWithoutLevelRenderer> renderer = NonNullLazy.of(
					TankItemRenderer::new);

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				return renderer.get();
			}
		});
	}

	@Override
	public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		return new ICapabilityProvider() {
			// The handler is created lazily from TankItemStorageWrapper for this stack; every
			// other capability is reported as empty.
			private final LazyOptional<IFluidHandlerItem> fluid = LazyOptional.of(
					() -> TankItemStorageWrapper.getCapability(stack));

			@Override
			public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
				return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? fluid.cast() : LazyOptional.empty();
			}
		};
	}

	public enum Mode {
		PLACE_TANK("place_tank"),
		COLLECT_FLUID("collect_fluid"),
		DISPENSE_FLUID("dispense_fluid");

		/**
		 * Stored in the item data and used to build the translation key; getMode matches on it, so
		 * changing a value makes stacks saved with the old value fall back to PLACE_TANK.
		 */
		private final String name;

		Mode(String name) {
			this.name = name;
		}

		public Component getDisplayName() {
			// For example, COLLECT_FLUID gives the key
			// "item.sophisticatedstorage.tank.mode.collect_fluid".
			return Component.m_237115_("item.sophisticatedstorage.tank.mode." + name);
		}
	}

	/**
	 * Any stored name that matches no constant, including a missing one, resolves to PLACE_TANK.
	 */
	public static Mode getMode(ItemStack stack) {
		String name = TankItemContents.mode(stack);
		for (Mode mode : Mode.values()) {
			if (mode.name.equals(name)) {
				return mode;
			}
		}
		return Mode.PLACE_TANK;
	}

	public static void cycleMode(ItemStack stack, boolean next) {
		Mode[] modes = Mode.values();
		// floorMod wraps in both directions: DISPENSE_FLUID (ordinal 2) with next gives
		// floorMod(3, 3) = 0, PLACE_TANK; PLACE_TANK going back gives floorMod(-1, 3) = 2,
		// DISPENSE_FLUID.
		TankItemContents.mode(stack, modes[Math.floorMod(getMode(stack).ordinal() + (next ? 1 : -1), modes.length)].name);
	}

	public static Component getModeMessage(ItemStack stack) {
		return Component.m_237110_("item.sophisticatedstorage.tank.mode", getMode(stack).getDisplayName().m_6881_().m_130940_(ChatFormatting.WHITE))
				.m_130940_(ChatFormatting.GOLD);
	}

	@Override
	public Component getHighlightTip(ItemStack stack, Component displayName) {
		// Appends " - " and the gold mode message to a copy of the display name, leaving the
		// passed component unchanged.
		return displayName.m_6881_().m_130946_(" - ").m_7220_(getModeMessage(stack));
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);

		tooltip.add(getModeMessage(stack));

		// Reads only tank 0. For example, 500 mB of some fluid in a tank of capacity C shows
		// "<fluid name>: 500 / C mB"; an empty tank shows only "Capacity: C mB".
		TankItemStorageWrapper wrapper = new TankItemStorageWrapper(stack);
		FluidStack contents = wrapper.getTankFluidHandler().getFluidInTank(0);
		tooltip.add(Component.m_237113_(
				contents.isEmpty()
						? "Capacity: " + wrapper.getCapacity() + " mB"
						: contents.getDisplayName().getString() + ": " + contents.getAmount() + " / " + wrapper.getCapacity() + " mB")
				.m_130940_(ChatFormatting.GRAY));

		tooltip.add(Component.m_237110_(
				StorageTranslationHelper.INSTANCE.translItemTooltip("storage_tool") + ".controls",
				Component.m_237115_(StorageTranslationHelper.INSTANCE.translItemTooltip("storage_tool")
						+ ".controls.combination").m_130940_(ChatFormatting.AQUA)
		).m_130940_(ChatFormatting.GRAY));
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		// In either fluid mode, using the item on a block never places it and returns FAIL.
		return getMode(context.m_43722_()) == Mode.PLACE_TANK ? super.m_6225_(context) : InteractionResult.FAIL;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		Mode mode = getMode(stack);
		if (mode == Mode.PLACE_TANK) {
			return super.m_7203_(level, player, hand);
		}

		// Collecting traces with SOURCE_ONLY so the ray can stop on a fluid source block;
		// dispensing uses NONE, so the ray passes through fluids to the block behind them.
		BlockHitResult hit = m_41435_(level, player, mode == Mode.COLLECT_FLUID ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
		BlockPos pos = hit.m_82425_();
		// Both the hit position and the neighbour derived from the hit face are checked, because
		// dispensing may target either one; any failed check leaves the stack unchanged.
		if (hit.m_6662_() != HitResult.Type.BLOCK
				|| !level.m_7966_(player, pos)
				|| !player.m_36204_(pos, hit.m_82434_(), stack)
				|| !player.m_36204_(pos.m_121945_(hit.m_82434_()), hit.m_82434_(), stack)) {
			return InteractionResultHolder.m_19100_(stack);
		}

		// On the f_46443_ side the method reports success without transferring anything, so the
		// fluid is moved only on the other side.
		if (level.f_46443_) {
			return InteractionResultHolder.m_19090_(stack);
		}

		// The handler wraps a copy cut down to a count of 1, so a failed transfer leaves the held
		// stack untouched. On success, a stack of 1 is replaced by the handler's container; a
		// larger stack loses one item and the changed container is handed to the player
		// separately.
		ItemStack single = stack.m_41777_();
		single.m_41764_(1);
		IFluidHandlerItem handler = TankItemStorageWrapper.getCapability(single);
		if (handler == null || !transferFluid(level, player, hand, hit, handler, mode)) {
			return InteractionResultHolder.m_19100_(stack);
		}

		if (stack.m_41613_() == 1) {
			player.m_21008_(hand, handler.getContainer());
		} else {
			stack.m_41774_(1);
			ItemHandlerHelper.giveItemToPlayer(player, handler.getContainer());
		}
		return InteractionResultHolder.m_19090_(player.m_21120_(hand));
	}

	/**
	 * Collect mode always goes to collectFluid. Dispense mode prefers a block fluid handler at the
	 * hit face and only places fluid in the world when there is none.
	 */
	private boolean transferFluid(Level level, Player player, InteractionHand hand, BlockHitResult hit, IFluidHandlerItem handler, Mode mode) {
		BlockPos pos = hit.m_82425_();
		IFluidHandler target = FluidUtil.getFluidHandler(level, pos, hit.m_82434_()).orElse(null);
		BlockState state = level.m_8055_(pos);
		if (mode == Mode.COLLECT_FLUID) {
			return collectFluid(level, player, pos, state, handler, target);
		}
		if (target != null) {
			return dispenseIntoContainer(level, pos, handler, target);
		}
		return dispenseIntoWorld(level, player, hand, hit, state, handler);
	}

	private boolean collectFluid(Level level, Player player, BlockPos pos, BlockState state, IFluidHandlerItem handler, @Nullable IFluidHandler source) {
		IFluidHandler collectSource = source;
		SoundEvent pickupSound = null;
		// When the block has no fluid handler but is a BucketPickup, it is wrapped so the same
		// transfer call works, and the block's own pickup sound is kept.
		if (collectSource == null && state.m_60734_() instanceof BucketPickup pickup) {
			collectSource = new BucketPickupHandlerWrapper(pickup, level, pos);
			pickupSound = pickup.getPickupSound(state).orElse(null);
		}
		if (collectSource == null) {
			return false;
		}

		// Moves at most 1000 mB from the source into the tank; an empty result, for a full tank or
		// a dry source, counts as failure. The block's pickup sound wins over the fluid type's
		// BUCKET_FILL sound.
		FluidStack transferred = FluidUtil.tryFluidTransfer(handler, collectSource, 1000, true);
		if (transferred.isEmpty()) {
			return false;
		}
		playTransferSound(level, pos, pickupSound != null ? pickupSound : transferred.getFluid().getFluidType().getSound(transferred, SoundActions.BUCKET_FILL));
		return true;
	}

	private boolean dispenseIntoContainer(Level level, BlockPos pos, IFluidHandlerItem handler, IFluidHandler target) {
		// Moves at most 1000 mB from the tank into the target; a partial amount such as 250 mB
		// still counts as success.
		FluidStack transferred = FluidUtil.tryFluidTransfer(target, handler, 1000, true);
		if (transferred.isEmpty()) {
			return false;
		}
		playTransferSound(level, pos, transferred.getFluid().getFluidType().getSound(transferred, SoundActions.BUCKET_EMPTY));
		return true;
	}

	/**
	 * A null sound is skipped, since fluid types and pickups may have none.
	 */
	private void playTransferSound(Level level, BlockPos pos, @Nullable SoundEvent sound) {
		if (sound != null) {
			level.m_5594_(null, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
		}
	}

	private boolean dispenseIntoWorld(Level level, Player player, InteractionHand hand, BlockHitResult hit, BlockState state, IFluidHandlerItem handler) {
		// A simulated drain must yield a full 1000 mB. For example, a tank holding 700 mB refuses
		// to place fluid in the world and leaves its contents as they were.
		FluidStack fluid = handler.drain(1000, IFluidHandler.FluidAction.SIMULATE);
		if (fluid.getAmount() < 1000) {
			return false;
		}

		BlockPos pos = hit.m_82425_();
		// The fluid goes into the hit block itself when that block is a LiquidBlockContainer and
		// m_6044_ accepts this fluid; otherwise it goes to the neighbour on the hit face, which is
		// checked again here.
		BlockPos destination = state.m_60734_() instanceof LiquidBlockContainer container && container.m_6044_(level, pos, state, fluid.getFluid())
				? pos
				: pos.m_121945_(hit.m_82434_());
		if (!level.m_7966_(player, destination) || !player.m_36204_(destination, hit.m_82434_(), player.m_21120_(hand))) {
			return false;
		}

		// Evaluated before tryPlaceFluid, so it reflects the destination before the fluid is
		// placed.
		boolean vaporizes = fluid.getFluid().getFluidType().isVaporizedOnPlacement(level, destination, fluid);
		if (!FluidUtil.tryPlaceFluid(player, level, hand, destination, handler, fluid)) {
			return false;
		}

		SoundEvent sound = vaporizes
				? fluid.getFluid().getFluidType().getSound(player, level, destination, SoundActions.FLUID_VAPORIZE)
				: fluid.getFluid().getFluidType().getSound(fluid, SoundActions.BUCKET_EMPTY);
		// When a vaporizing fluid has no sound of its own, SoundEvents.f_11937_ is played, at
		// volume 0.5 and pitch 2.6 instead of 1.0 and 1.0.
		if (vaporizes && sound == null) {
			sound = SoundEvents.f_11937_;
		}
		if (sound != null) {
			player.m_6330_(sound, SoundSource.BLOCKS, vaporizes ? 0.5F : 1.0F, vaporizes ? 2.6F : 1.0F);
		}
		return true;
	}

	@Override
	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
		super.m_6883_(stack, level, entity, slot, selected);
		// Runs on every server tick call for this stack, keeping the linked-storage primary
		// carrier in sync.
		if (level instanceof ServerLevel serverLevel) {
			TankItemLinkedStorageEndpointAdapter.synchronizePrimaryCarrier(serverLevel, stack);
		}
	}

	@Override
	public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
		// Fluid modes reuse the right-click logic, so aiming at a block behaves the same as using
		// the item in the air; with no player the use fails.
		if (getMode(stack) != Mode.PLACE_TANK) {
			return context.m_43723_() == null
					? InteractionResult.FAIL
					: m_7203_(context.m_43725_(), context.m_43723_(), context.m_43724_()).m_19089_();
		}

		BlockPlaceContext placement = new BlockPlaceContext(context);
		TankBlockEntity extension = getExtensionPrimary(placement);
		TankBlockEntity above = getUpperPrimary(placement);
		// With no portable-data payload from a creative player and no neighbouring group to
		// change, PASS hands off to normal placement, and no snapshots are taken.
		boolean creativePayload = TankItemContents.hasPortableData(stack)
				&& context.m_43723_() != null
				&& context.m_43723_().m_7500_();
		if (!creativePayload && extension == null && above == null) {
			return InteractionResult.PASS;
		}

		List<TankBlockEntity> primaries = new ArrayList<>();
		if (extension != null) {
			primaries.add(extension);
		}
		if (above != null) {
			primaries.add(above);
		}
		// Snapshots are captured before m_41661_ runs, so they hold the groups as they were before
		// placement changed them.
		List<BlockSnapshot> snapshots = captureGroupSnapshots(context.m_43725_(), primaries);
		InteractionResult result = stack.m_41661_(context);
		if (!result.m_19077_() && !context.m_43725_().f_46443_) {
			restoreCancelledGroupPlacement(context.m_43725_(), snapshots, primaries);
		}
		// When the payload condition held, one item is removed here with m_41774_ after a result
		// for which m_19077_ is true.
		if (result.m_19077_() && creativePayload) {
			stack.m_41774_(1);
		}
		return result;
	}

	/**
	 * Covers each primary's column from its own position upward for getHeight levels; for example,
	 * a primary at y=64 with height 3 yields y=64, 65 and 66. On the f_46443_ side the list stays
	 * empty, so a rollback there does nothing.
	 */
	private List<BlockSnapshot> captureGroupSnapshots(Level level, List<TankBlockEntity> primaries) {
		List<BlockSnapshot> snapshots = new ArrayList<>();
		if (level.f_46443_) {
			return snapshots;
		}
		for (TankBlockEntity primary : primaries) {
			for (int index = 0; index < primary.getHeight(); index++) {
				snapshots.add(BlockSnapshot.create(level.m_46472_(), level, primary.m_58899_().m_6630_(index)));
			}
		}
		return snapshots;
	}

	/**
	 * Blocks are restored first, then each primary still found at its position gets configureGroup
	 * with its restored height, rebuilding the group to match the restored blocks.
	 */
	private void restoreCancelledGroupPlacement(Level level, List<BlockSnapshot> snapshots, List<TankBlockEntity> primaries) {
		for (BlockSnapshot snapshot : snapshots) {
			snapshot.restoreToLocation(level, snapshot.getPos(), true, false);
		}
		for (TankBlockEntity primary : primaries) {
			WorldHelper.getBlockEntity(level, primary.m_58899_(), TankBlockEntity.class)
					.ifPresent(restored -> restored.configureGroup(restored.getHeight()));
		}
	}

	@Override
	protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		// The item's stored height decides how many blocks are set, starting at the placement
		// position and going up.
		int height = TankItemContents.height(context.m_43722_());
		TankTier.validateHeight(height);
		TankBlockEntity below = getExtensionPrimary(context);
		// The whole run must fit, and when extending, the combined height is capped. For example,
		// a 2-high group below plus a 3-high item needs MAX_HEIGHT of at least 5.
		if (!canPlaceGroup(context, state, height) || below != null && below.getHeight() + height > TankTier.MAX_HEIGHT) {
			return false;
		}
		for (int index = 0; index < height; index++) {
			level.m_7731_(pos.m_6630_(index), state, 11);
		}
		// The group is configured only on the non-f_46443_ side. A new group takes its height and
		// the stack contents; an extension hands the stack to the primary below.
		if (!level.f_46443_) {
			TankBlockEntity primary = below == null
					? WorldHelper.getBlockEntity(level, pos, TankBlockEntity.class).orElseThrow()
					: below;
			if (below == null) {
				primary.configureGroup(height);
				primary.restoreStack(context.m_43722_());
			} else {
				primary.extendWith(context.m_43722_());
			}
			// When the placement replaces the clicked block, no join with a tank above happens,
			// matching getUpperPrimary, which ignores tanks above in that case.
			if (!context.m_7078_()) {
				primary.joinAbove();
			}
		}
		return true;
	}

	/**
	 * Every position in the run must pass all three checks; one failure rejects the whole run, so
	 * a group is never partly placed.
	 */
	private boolean canPlaceGroup(BlockPlaceContext context, BlockState state, int height) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		for (int index = 0; index < height; index++) {
			BlockPos target = pos.m_6630_(index);
			if (!level.m_46739_(target)
					|| !level.m_8055_(target).m_60629_(context)
					|| !level.m_45752_(state, target,
							context.m_43723_() == null
									? CollisionContext.m_82749_()
									: CollisionContext.m_82750_(context.m_43723_()))) {
				return false;
			}
		}
		return true;
	}

	@Nullable
	private TankBlockEntity getExtensionPrimary(BlockPlaceContext context) {
		// Extension applies only when placing onto the top face without replacing the clicked block.
		if (context.m_7078_() || context.m_43719_() != Direction.UP) {
			return null;
		}
		// The block below must be this item's block and unpacked. Its primary's top, meaning
		// position plus height, must be exactly the placement position: a primary at y=10 with
		// height 2 accepts placement only at y=12.
		return WorldHelper.getBlockEntity(context.m_43725_(), context.m_8083_().m_7495_(), TankBlockEntity.class)
				.filter(segment -> segment.m_58900_().m_60713_(m_40614_()))
				.filter(segment -> !segment.isPacked())
				.flatMap(TankBlockEntity::getPrimary)
				.filter(primary -> primary.m_58899_().m_6630_(primary.getHeight()).equals(context.m_8083_()))
				.filter(primary -> primary.canExtendWith(context.m_43722_()))
				.orElse(null);
	}

	@Nullable
	private TankBlockEntity getUpperPrimary(BlockPlaceContext context) {
		if (context.m_7078_()) {
			return null;
		}
		// Looks at the position just above the run this item would place, where a primary of the
		// same block would have to start directly.
		BlockPos top = context.m_8083_().m_6630_(TankItemContents.height(context.m_43722_()));
		return WorldHelper.getBlockEntity(context.m_43725_(), top, TankBlockEntity.class)
				.filter(TankBlockEntity::isPrimary)
				.filter(tank -> tank.m_58900_().m_60713_(m_40614_()))
				.filter(tank -> !tank.isPacked())
				.orElse(null);
	}
}
