/*
 * Static helpers keeping a tank item's portable state on the stack's tag: height, upgrade slot
 * count, boolean flags, item mode, fluid and two inventories. read converts that tag into the
 * storage-side layout, nesting the fluid the way TankFluidHandler.save does and sizing inventories
 * to fixed slot counts. write maps the same layout back, removing fluid and inventory keys when
 * they are empty. hasContents, clearContents and hasPortableData inspect or strip these keys.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.common.gui.SortBy;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem;

public final class TankItemContents {
    private static final String FLUID_CONTENTS_TAG = "fluidContents";
    private static final String UPGRADES_TAG = "tankUpgrades";
    private static final String CONTAINERS_TAG = "tankContainers";
    private static final String HEIGHT_TAG = "tankHeight";

    private TankItemContents() {
    }

    public static int height(ItemStack stack) {
        // Falls back to 1 when the stack has no tag or the tag lacks HEIGHT_TAG.
        return stack.m_41783_() != null && stack.m_41783_().m_128441_(HEIGHT_TAG) ? stack.m_41783_().m_128451_(HEIGHT_TAG) : 1;
    }

    public static void height(ItemStack stack, int height) {
        TankTier.validateHeight(height);
        stack.m_41784_().m_128405_(HEIGHT_TAG, height);
    }

    public static void setUpgradeSlots(ItemStack stack, int slots) {
        stack.m_41784_().m_128405_("numberOfUpgradeSlots", slots);
    }

    /**
     * A missing tag or key yields defaultValue, so an unset flag and one stored as the default
     * read the same here; only hasPortableData's key checks tell them apart.
     */
    public static boolean flag(ItemStack stack, String key, boolean defaultValue) {
        return stack.m_41783_() != null && stack.m_41783_().m_128441_(key) ? stack.m_41783_().m_128471_(key) : defaultValue;
    }

    public static void setFlag(ItemStack stack, String key, boolean value) {
        stack.m_41784_().m_128379_(key, value);
    }

    public static String mode(ItemStack stack) {
        // The "place_tank" default applies only when the stack has no tag.
        return stack.m_41783_() == null ? "place_tank" : stack.m_41783_().m_128461_("tankItemMode");
    }

    public static void mode(ItemStack stack, String mode) {
        stack.m_41784_().m_128359_("tankItemMode", mode);
    }

    public static CompoundTag read(ItemStack stack) {
        CompoundTag itemTag = stack.m_41783_() == null ? new CompoundTag() : stack.m_41783_();
        // A stored slot count wins; otherwise the tier behind the item supplies it, and the casts
        // require a TankBlockItem whose block is a TankBlock.
        int upgradeSlots = itemTag.m_128425_("numberOfUpgradeSlots", Tag.TAG_INT)
                ? itemTag.m_128451_("numberOfUpgradeSlots") : ((TankBlock) ((TankBlockItem) stack.m_41720_()).m_40614_()).getTier().upgradeSlots();

        CompoundTag contents = new CompoundTag();
        CompoundTag fluidData = new CompoundTag();
        // Only a stored compound is parsed and an empty fluid is not copied, so fluidData stays
        // empty for a dry tank.
        if (itemTag.m_128425_(FLUID_CONTENTS_TAG, Tag.TAG_COMPOUND)) {
            FluidStack fluid = FluidStack.loadFluidStackFromNBT(itemTag.m_128469_(FLUID_CONTENTS_TAG));
            if (!fluid.isEmpty()) {
                fluidData.m_128365_(TankFluidHandler.FLUID_TAG, fluid.writeToNBT(new CompoundTag()));
            }
        }
        // fluidData has the same shape TankFluidHandler.save produces and is placed under the
        // wrapper's fluid key.
        contents.m_128365_(TankStorageWrapper.FLUID_TAG, fluidData);
        contents.m_128365_("upgradeInventory", readInventory(itemTag, UPGRADES_TAG, upgradeSlots));
        // The container inventory is always four slots; readInventory drops any stored slots
        // beyond that.
        contents.m_128365_(TankStorageWrapper.CONTAINERS_TAG, readInventory(itemTag, CONTAINERS_TAG, 4));

        CompoundTag data = new CompoundTag();
        data.m_128365_("contents", contents);
        data.m_128405_("numberOfUpgradeSlots", upgradeSlots);
        // An absent sortBy falls back to the serialized name of SortBy.NAME.
        data.m_128359_("sortBy", itemTag.m_128441_("sortBy") ? itemTag.m_128461_("sortBy") : SortBy.NAME.m_7912_());
        return data;
    }

    public static void write(ItemStack stack, CompoundTag data) {
        CompoundTag itemTag = stack.m_41784_();
        CompoundTag contents = data.m_128469_("contents");
        FluidStack fluid = FluidStack.loadFluidStackFromNBT(contents.m_128469_(TankStorageWrapper.FLUID_TAG).m_128469_(TankFluidHandler.FLUID_TAG));
        // An empty fluid removes the key rather than storing an empty entry, keeping hasContents
        // false for a drained tank.
        if (fluid.isEmpty()) {
            itemTag.m_128473_(FLUID_CONTENTS_TAG);
        } else {
            itemTag.m_128365_(FLUID_CONTENTS_TAG, fluid.writeToNBT(new CompoundTag()));
        }
        itemTag.m_128405_("numberOfUpgradeSlots", data.m_128451_("numberOfUpgradeSlots"));
        // Passing the name through SortBy.fromName stores an enum-derived name instead of the raw
        // input.
        itemTag.m_128359_("sortBy", SortBy.fromName(data.m_128461_("sortBy")).m_7912_());
        writeInventory(itemTag, UPGRADES_TAG, contents.m_128469_("upgradeInventory"));
        writeInventory(itemTag, CONTAINERS_TAG, contents.m_128469_(TankStorageWrapper.CONTAINERS_TAG));
    }

    public static boolean hasContents(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack without a tag has no contents; otherwise any non-empty fluid or any item entry
        // in either inventory counts.
        return tag != null && (!FluidStack.loadFluidStackFromNBT(tag.m_128469_(FLUID_CONTENTS_TAG)).isEmpty()
                || hasItems(tag, UPGRADES_TAG)
                || hasItems(tag, CONTAINERS_TAG));
    }

    /**
     * Only fluid and inventory keys are removed; height, flags, mode, slot count and sortBy remain
     * on the stack.
     */
    public static void clearContents(ItemStack stack) {
        if (stack.m_41783_() != null) {
            stack.m_41783_().m_128473_(FLUID_CONTENTS_TAG);
            stack.m_41783_().m_128473_(UPGRADES_TAG);
            stack.m_41783_().m_128473_(CONTAINERS_TAG);
        }
    }

    public static boolean hasPortableData(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Any listed key, any contents or a linked-storage endpoint makes the item count as
        // carrying data.
        return tag != null && (tag.m_128441_(HEIGHT_TAG)
                || tag.m_128441_("uuid")
                || tag.m_128441_("numberOfUpgradeSlots")
                || hasContents(stack)
                || tag.m_128441_("locked")
                || tag.m_128441_("lockVisible")
                || tag.m_128441_("showsTier")
                || tag.m_128441_("upgradesVisible")
                || tag.m_128441_("packed")
                || LinkedStorageStackData.getEndpoint(stack) != null);
    }

    /**
     * Copies stored slots into a fresh handler of exactly slots slots, so the result always has
     * that size: extra stored slots are dropped and missing ones stay empty, e.g. six stored
     * upgrade slots read with slots 4 keep slots 0 to 3. Data without an int Size entry is ignored
     * and yields an empty inventory.
     */
    private static CompoundTag readInventory(CompoundTag itemTag, String key, int slots) {
        ItemStackHandler inventory = new ItemStackHandler(slots);
        CompoundTag stored = itemTag.m_128469_(key);
        ItemStackHandler source = new ItemStackHandler();
        if (stored.m_128425_("Size", Tag.TAG_INT)) {
            source.deserializeNBT(stored);
            for (int slot = 0; slot < Math.min(slots, source.getSlots()); slot++) {
                inventory.setStackInSlot(slot, source.getStackInSlot(slot).m_41777_());
            }
        }
        return inventory.serializeNBT();
    }

    private static void writeInventory(CompoundTag itemTag, String key, CompoundTag contents) {
        // An inventory whose Items list has no compound entries removes the key instead of storing
        // an empty inventory.
        if (contents.m_128437_("Items", Tag.TAG_COMPOUND).isEmpty()) {
            itemTag.m_128473_(key);
        } else {
            itemTag.m_128365_(key, contents.m_6426_());
        }
    }

    private static boolean hasItems(CompoundTag tag, String key) {
        // Looks only at the Items list that the handler's serialization writes, not at Size.
        return !tag.m_128469_(key).m_128437_("Items", Tag.TAG_COMPOUND).isEmpty();
    }
}
