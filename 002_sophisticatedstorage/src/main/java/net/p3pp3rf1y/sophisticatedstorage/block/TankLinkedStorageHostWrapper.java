/*
 * Acts as the virtual host of a linked tank group. Fluid and upgrade contents come from
 * ILinkedStorageContents and are pushed back there on save. Tier, height, display name, lock state
 * and render info live in a carrier tag. The static carrier method builds the tag that the
 * constructor reads. Change notifications from the group reload the contents or replace the
 * carrier.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageVirtualHost;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageSnapshotProfile;
import net.p3pp3rf1y.sophisticatedstorage.SophisticatedStorage;

public final class TankLinkedStorageHostWrapper extends TankStorageWrapper implements ILinkedStorageVirtualHost {
	public static final ResourceLocation FACTORY_ID = SophisticatedStorage.getRL("tank");
	static final String DISPLAY_NAME_TAG = "displayName";
	private static final String TIER_TAG = "tier";
	private static final String HEIGHT_TAG = "height";
	private static final String LOCKED_TAG = "locked";
	private final ILinkedStorageContents contents;
	private final CompoundTag carrier;

	public static TankLinkedStorageHostWrapper create(ILinkedStorageContents contents, CompoundTag carrier) {
		return new TankLinkedStorageHostWrapper(contents, carrier.m_6426_());
	}

	private TankLinkedStorageHostWrapper(ILinkedStorageContents contents, CompoundTag carrier) {
		// The tier is parsed by enum name, so a carrier written by carrier() round-trips, and an
		// unknown name throws IllegalArgumentException. A linked host is never locked.
		super(contents::markChanged,
				contents::markRenderDirty,
				() -> TankTier.valueOf(carrier.m_128461_(TIER_TAG)),
				() -> carrier.m_128451_(HEIGHT_TAG),
				() -> false);
		this.contents = contents;
		this.carrier = carrier;
		loadCanonicalData(contents.getContents());
		setUpgradeCachesInvalidatedHandler(contents::onHandlersInvalidated);
		synchronizeLinkedRenderInfo(carrier.m_128469_("renderInfo"));
		getRenderInfo().setRenderUpdateChangeListener(renderInfo -> contents.markRenderDirty());
	}

	@Override
	protected void save() {
		// The contents field is still null while the superclass constructor runs.
		if (contents == null) {
			return;
		}
		contents.setContents(saveCanonicalData(new CompoundTag()));
		contents.markChanged();
	}

	/**
	 * The display name is stored as its plain string, so formatting is lost and getDisplayName
	 * rebuilds it as a literal component.
	 */
	public static CompoundTag carrier(TankTier tier, int height, Component displayName, boolean locked) {
		CompoundTag carrier = new CompoundTag();
		carrier.m_128359_(TIER_TAG, tier.name());
		carrier.m_128405_(HEIGHT_TAG, height);
		carrier.m_128359_(DISPLAY_NAME_TAG, displayName.getString());
		carrier.m_128379_(LOCKED_TAG, locked);
		return carrier;
	}

	@Override
	protected void onRenderInfoSerialized(CompoundTag serialized) {
		// The carrier field is still null during superclass construction.
		if (carrier == null) {
			return;
		}
		carrier.m_128365_("renderInfo", serialized.m_6426_());
		contents.markVirtualCarrierDirty();
		contents.markRenderDirty();
	}

	@Override
	protected void onUpgradeRefresh() {
		//noop
	}

	@Override
	public String getStorageType() {
		return STORAGE_TYPE;
	}

	public Component getDisplayName() {
		return Component.m_237113_(carrier.m_128461_(DISPLAY_NAME_TAG));
	}

	@Override
	public Optional<UUID> getContentsUuid() {
		// The group id doubles as the contents uuid.
		return Optional.of(contents.groupId());
	}

	@Override
	public void onLinkedStorageContentsChanged() {
		loadCanonicalData(contents.getContents());
	}

	public void onLinkedStorageLayoutChanged() {
		loadCanonicalData(contents.getContents());
	}

	public void onVirtualCarrierChanged(CompoundTag payload) {
		// Every existing key is removed before the payload is merged, so keys missing from the
		// payload do not linger. Iterating a copy of the key set keeps removal from disturbing the
		// iteration.
		new ArrayList<>(carrier.m_128431_()).forEach(carrier::m_128473_);
		carrier.m_128391_(payload);
		synchronizeLinkedRenderInfo(carrier.m_128469_("renderInfo"));
	}

	@Override
	public Optional<CompoundTag> getVirtualCarrierSnapshot() {
		return Optional.of(carrier.m_6426_());
	}

	@Override
	public Optional<Component> getLinkedStorageDisplayName() {
		return Optional.of(getDisplayName());
	}

	@Override
	public Optional<LinkedStorageSnapshotProfile> getLinkedStorageSnapshotProfile() {
		// The profile reports the display name and the upgrade slot count, with both other counts
		// fixed at 0.
		return Optional.of(new LinkedStorageSnapshotProfile(getDisplayName(), 0, getUpgradeHandler().getSlots(), 0));
	}
}
