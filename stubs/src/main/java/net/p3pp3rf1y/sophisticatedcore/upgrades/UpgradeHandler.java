// Stand-in for the library sophisticatedcore: a storage's upgrade slots, kept under "upgradeInventory" in its contents tag.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/**
 * Loads upgrade slots from the contents tag's "upgradeInventory" and writes them back, then saves,
 * on each slot change. Wrappers are built lazily per upgrade type in slot order and dropped on
 * every change or refresh. Render items are copies taken only when setRenderUpgradeItems runs.
 */
public class UpgradeHandler extends ItemStackHandler {
	private static final String KEY = "upgradeInventory";
	private final IStorageWrapper storageWrapper;
	private final CompoundTag contents;
	private final Runnable save;
	private final Runnable invalidateCaches;
	private Map<UpgradeType<?>, List<Object>> wrappers;
	private List<ItemStack> renderUpgradeItems = List.of();

	public UpgradeHandler(int slots, IStorageWrapper storageWrapper, CompoundTag contents, Runnable save, Runnable invalidateCaches) {
		super(slots);
		this.storageWrapper = storageWrapper;
		this.contents = contents;
		this.save = save;
		this.invalidateCaches = invalidateCaches;
		// Loaded without setStackInSlot/isItemValid, which subclasses override; slots past the count are dropped.
		CompoundTag saved = contents.m_128469_(KEY).m_6426_();
		saved.m_128405_("Size", slots);
		deserializeNBT(saved);
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return stack.m_41619_() || stack.m_41720_() instanceof IUpgradeItem<?>;
	}

	@Override
	protected void onContentsChanged(int slot) {
		contents.m_128365_(KEY, serializeNBT());
		save.run();
		refreshUpgradeWrappers();
	}

	public void refreshUpgradeWrappers() {
		wrappers = null;
		invalidateCaches.run();
	}

	@SuppressWarnings("unchecked")
	public <W> List<W> getTypeWrappers(UpgradeType<W> type) {
		return (List<W>) wrappers().getOrDefault(type, List.of());
	}

	public <T> List<T> getWrappersThatImplement(Class<T> type) {
		return wrappers().values().stream().flatMap(List::stream).filter(type::isInstance).map(type::cast).toList();
	}

	public void setRenderUpgradeItems() {
		List<ItemStack> items = new ArrayList<>();
		for (int slot = 0; slot < getSlots(); slot++) {
			items.add(getStackInSlot(slot).m_41777_());
		}
		renderUpgradeItems = items;
	}

	public List<ItemStack> getRenderUpgradeItems() {
		return renderUpgradeItems;
	}

	private Map<UpgradeType<?>, List<Object>> wrappers() {
		if (wrappers == null) {
			wrappers = new LinkedHashMap<>();
			for (int slot = 0; slot < getSlots(); slot++) {
				ItemStack upgrade = getStackInSlot(slot);
				if (upgrade.m_41720_() instanceof IUpgradeItem<?> item) {
					wrappers.computeIfAbsent(item.getType(), t -> new ArrayList<>()).add(item.getType().create(storageWrapper, upgrade));
				}
			}
		}
		return wrappers;
	}
}
