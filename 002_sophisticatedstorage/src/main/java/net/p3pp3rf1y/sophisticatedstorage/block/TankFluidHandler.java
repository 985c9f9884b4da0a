/*
 * Holds one tank's fluid and implements the fluid-handler fill and drain contract over it.
 * Capacity, the per-call transfer limit and the container stack are read from suppliers on every
 * call, so they can change at runtime. Fills must pass isFluidValid, which consults a
 * ContentsFilteredFluidHandler built around this handler and the locked supplier, and a void
 * predicate that may report fluid as accepted without storing it. Each executed change replaces
 * the contents stack and calls onContentsChanged, which always runs persist but runs synchronize
 * only when the fluid or its 0..256 fill level differs from what was last synchronized. save and
 * load move the contents through a tag under FLUID_TAG.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageFluidHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.voiding.VoidType;

public final class TankFluidHandler implements IStorageFluidHandler {
    /**
     * Key for the fluid compound in save and load; TankItemContents also uses it to build this
     * layout from item data.
     */
    static final String FLUID_TAG = "fluid";

    private final IntSupplier capacity;
    private final IntSupplier maxTransfer;
    private final Supplier<ItemStack> container;
    private final ContentsFilteredFluidHandler lockedHandler;
    private final BiPredicate<FluidStack, VoidType> shouldVoid;
    private final Runnable persist;
    private final Runnable synchronize;
    private FluidStack contents = FluidStack.EMPTY;
    /**
     * synchronizedContents and synchronizedLevel record the last state pushed through synchronize;
     * -1 is below any level computed from a non-negative amount, so the first change after
     * construction or load always syncs.
     */
    private FluidStack synchronizedContents = FluidStack.EMPTY;
    private int synchronizedLevel = -1;

    /**
     * Variant with no transfer cap: maxTransfer reports Integer.MAX_VALUE, so the limited fill and
     * drain paths reduce to the requested amount.
     */
    public TankFluidHandler(
            IntSupplier capacity, Supplier<ItemStack> container, BooleanSupplier locked,
            BiPredicate<FluidStack, VoidType> shouldVoid, Runnable persist, Runnable synchronize
    ) {
        this(capacity, () -> Integer.MAX_VALUE, container, locked, shouldVoid, persist, synchronize);
    }

    public TankFluidHandler(
            IntSupplier capacity, IntSupplier maxTransfer, Supplier<ItemStack> container, BooleanSupplier locked,
            BiPredicate<FluidStack, VoidType> shouldVoid, Runnable persist, Runnable synchronize
    ) {
        this.capacity = capacity;
        this.maxTransfer = maxTransfer;
        this.container = container;
        this.shouldVoid = shouldVoid;
        this.persist = persist;
        this.synchronize = synchronize;
        // The filter is built around this handler and the locked supplier; isFluidValid defers to
        // its matchesContents.
        lockedHandler = new ContentsFilteredFluidHandler(this, locked);
    }

    public ItemStack getContainer() {
        return container.get();
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        // Returns a copy so callers cannot alter the stored stack; the tank index is ignored
        // because getTanks reports a single tank.
        return contents.copy();
    }

    @Override
    public int getTankCapacity(int tank) {
        return capacity.getAsInt();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        // Rejects empty stacks, anything the lock filter refuses and any fluid other than the one
        // held; an empty tank takes any fluid the filter allows.
        return !stack.isEmpty() && lockedHandler.matchesContents(stack) && (contents.isEmpty() || contents.isFluidEqual(stack));
    }

    @Override
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        // Standard interface callers bypass maxTransfer; only the three-argument overload with
        // false applies it.
        return fill(resource, action, true);
    }

    public int fill(FluidStack resource, IFluidHandler.FluidAction action, boolean ignoreInOutLimit) {
        if (!isFluidValid(0, resource)) {
            return 0;
        }
        // Example: 1000 mB offered with maxTransfer 250 and the limit applied gives requested =
        // 250.
        int requested = ignoreInOutLimit ? resource.getAmount() : Math.min(resource.getAmount(), maxTransfer.getAsInt());
        // ALWAYS voiding reports the whole request as accepted and stores nothing, in simulate and
        // execute mode alike.
        if (shouldVoid.test(resource, VoidType.ALWAYS)) {
            return requested;
        }

        // Free space is clamped at zero, so a tank holding more than its capacity accepts nothing;
        // capacity 4000 with 3500 stored and 1000 requested gives filled = 500.
        int filled = Math.min(requested, Math.max(0, capacity.getAsInt() - contents.getAmount()));
        if (action.execute() && filled > 0) {
            // The new stack takes fluid and tag from the incoming resource with the summed amount.
            contents = new FluidStack(resource, contents.getAmount() + filled);
            onContentsChanged();
        }
        // With either overflow void type the caller is told the whole request was taken while only
        // filled was stored; in the example above 1000 is returned and the other 500 is discarded.
        return shouldVoid.test(resource, VoidType.STORAGE_OVERFLOW) || shouldVoid.test(resource, VoidType.SLOT_OVERFLOW) ? requested : filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
        return drain(resource, action, true);
    }

    public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action, boolean ignoreInOutLimit) {
        // Only a non-empty stack of the held fluid is drained, through the amount path with the
        // same limits.
        return !resource.isEmpty() && contents.isFluidEqual(resource) ? drain(resource.getAmount(), action, ignoreInOutLimit) : FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        return drain(maxDrain, action, true);
    }

    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action, boolean ignoreInOutLimit) {
        // Non-positive requests and an empty tank return EMPTY without changing state or running
        // callbacks.
        if (maxDrain <= 0 || contents.isEmpty()) {
            return FluidStack.EMPTY;
        }

        int requested = ignoreInOutLimit ? maxDrain : Math.min(maxDrain, maxTransfer.getAsInt());
        // Example: 3000 mB stored and maxDrain 5000 drains 1000 when maxTransfer 1000 is applied,
        // 3000 when the limit is ignored.
        FluidStack drained = new FluidStack(contents, Math.min(requested, contents.getAmount()));

        if (action.execute()) {
            contents = new FluidStack(contents, contents.getAmount() - drained.getAmount());
            onContentsChanged();
        }

        return drained;
    }

    public FluidStack drain(TagKey<Fluid> resourceTag, int maxDrain, IFluidHandler.FluidAction action, boolean ignoreInOutLimit) {
        // Drains only when the contents' fluid is in resourceTag; otherwise returns EMPTY.
        return contents.getFluid().m_205067_(resourceTag) ? drain(maxDrain, action, ignoreInOutLimit) : FluidStack.EMPTY;
    }

    public int fill(TagKey<Fluid> fluidTag, int maxFill, Fluid fallbackFluid, IFluidHandler.FluidAction action, boolean ignoreInOutLimit) {
        // When the held fluid is not in fluidTag the fallback fluid is offered instead, and
        // isFluidValid then rejects it if the tank already holds a different fluid.
        return fill(contents.getFluid().m_205067_(fluidTag) ? new FluidStack(contents, maxFill) : new FluidStack(fallbackFluid, maxFill), action, ignoreInOutLimit);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // An empty tank writes no fluid entry.
        if (!contents.isEmpty()) {
            tag.m_128365_(FLUID_TAG, contents.writeToNBT(new CompoundTag()));
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        contents = FluidStack.loadFluidStackFromNBT(tag.m_128469_(FLUID_TAG));
        // Resetting the synchronized state makes the next change push a sync regardless of what
        // was synchronized before loading.
        synchronizedContents = FluidStack.EMPTY;
        synchronizedLevel = -1;
    }

    private void onContentsChanged() {
        // Persistence runs on every change, while synchronization below is throttled by fluid and
        // level.
        persist.run();

        // Fill level scaled to 0..256; only resync when the fluid or this level changes
        int level = (int) (contents.getAmount() * 256L / Math.max(1, capacity.getAsInt()));
        // The long product keeps large amounts from overflowing int; example: capacity 8000 with
        // 4000 stored is level 128, and adding 10 mB still gives 128 (1026560 / 8000), so no sync
        // happens.
        if (!contents.isFluidEqual(synchronizedContents) || level != synchronizedLevel) {
            synchronizedContents = contents.copy();
            synchronizedLevel = level;
            synchronize.run();
        }
    }
}
