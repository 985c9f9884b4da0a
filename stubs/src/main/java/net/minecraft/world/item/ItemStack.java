// Stand-in for Minecraft (host): ItemStack
package net.minecraft.world.item;
import java.util.Objects;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;
public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
	private final Item item;
	private int count;
	private CompoundTag tag;
	private boolean capsInitialized;
	private ICapabilityProvider capabilities;
	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
	}
	public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }
	public boolean isEmpty() { return m_41619_(); }
	public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
	public Item getItem() { return m_41720_(); }
	public boolean m_150930_(Item other) { return m_41720_() == other; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public int getCount() { return m_41613_(); }
	public void m_41764_(int count) { this.count = count; }
	public void grow(int n) { count += n; }
	public void m_41774_(int n) { grow(-n); }
	public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
	public CompoundTag m_41783_() { return tag; }
	public CompoundTag m_41784_() {
		if (tag == null) tag = new CompoundTag();
		return tag;
	}
	public void m_41751_(CompoundTag tag) { this.tag = tag; }
	public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
	public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
	public int m_41776_() { return m_41720_().getMaxDamage(); }
	// The name is kept as its resolved text.
	public ItemStack m_41714_(Component name) {
		CompoundTag display = m_41784_().m_128469_("display");
		tag.m_128365_("display", display);
		if (name != null) display.m_128359_("Name", name.getString());
		else display.m_128473_("Name");
		return this;
	}
	public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128425_("Name", Tag.TAG_STRING); }
	public Component m_41786_() { return m_41788_() ? Component.m_237113_(tag.m_128469_("display").m_128461_("Name")) : Component.m_237115_(m_41720_().getDescriptionId()); }
	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		// Unlike Forge, capability data is not carried into the copy; it is rebuilt on first
		// query.
		ItemStack copy = new ItemStack(item, count);
		copy.tag = tag == null ? null : tag.m_6426_();
		return copy;
	}
	public ItemStack m_255036_(int count) {
		ItemStack copy = m_41777_();
		if (!copy.m_41619_()) copy.m_41764_(count);
		return copy;
	}
	/**
	 * Unlike Forge, capability data is not compared.
	 */
	public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag)); }
	public InteractionResult m_41661_(UseOnContext context) { return m_41720_().m_6225_(context); }
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		// Forge builds these when the stack is made; here it happens on the first query.
		if (!capsInitialized) {
			capsInitialized = true;
			capabilities = m_41619_() ? null : item.initCapabilities(this, null);
		}
		return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
	}
	public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
	/**
	 * Unlike Forge, no ForgeCaps entry is written.
	 */
	public CompoundTag save(CompoundTag out) {
		out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
		out.putByte("Count", (byte) count);
		if (tag != null) out.m_128365_("tag", tag.m_6426_());
		return out;
	}
	public static ItemStack of(CompoundTag in) {
		ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id"))), in.getByte("Count"));
		if (in.m_128425_("tag", Tag.TAG_COMPOUND)) stack.tag = in.m_128469_("tag").m_6426_();
		return stack;
	}
}
