// Stand-in for Forge (host): a fluid amount with a tag.
package net.minecraftforge.fluids;
import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;
public class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
	private final Fluid fluid;
	private int amount;
	private CompoundTag tag;
	/**
	 * Accepts any fluid, including null or unregistered ones, where Forge's constructor throws
	 * IllegalArgumentException for those.
	 */
	public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }
	public FluidStack(Fluid fluid, int amount, CompoundTag tag) { this(fluid, amount); this.tag = tag == null ? null : tag.m_6426_(); }
	public FluidStack(FluidStack stack, int amount) { this(stack.getFluid(), amount, stack.tag); }
	public static FluidStack loadFluidStackFromNBT(CompoundTag nbt) {
		if (nbt == null || !nbt.m_128441_("FluidName")) { return EMPTY; }
		Fluid fluid = ForgeRegistries.FLUIDS.getValue(new ResourceLocation(nbt.m_128461_("FluidName")));
		if (fluid == null) { return EMPTY; }
		return new FluidStack(fluid, nbt.m_128451_("Amount"), nbt.m_128441_("Tag") ? nbt.m_128469_("Tag") : null);
	}
	public CompoundTag writeToNBT(CompoundTag nbt) {
		nbt.m_128359_("FluidName", ForgeRegistries.FLUIDS.getKey(getFluid()).toString());
		nbt.m_128405_("Amount", amount);
		if (tag != null) { nbt.m_128365_("Tag", tag.m_6426_()); }
		return nbt;
	}
	public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
	public boolean isEmpty() { return amount <= 0 || fluid == Fluids.EMPTY; }
	public int getAmount() { return isEmpty() ? 0 : amount; }
	/**
	 * Changes any stack, EMPTY included, where Forge throws IllegalStateException when asked to
	 * change EMPTY.
	 */
	public void setAmount(int amount) { this.amount = amount; }
	public FluidStack copy() { return new FluidStack(getFluid(), amount, tag); }
	public boolean isFluidEqual(FluidStack other) { return getFluid() == other.getFluid() && Objects.equals(tag, other.tag); }
	public Component getDisplayName() { return Component.translatable(getFluid().getFluidType().getDescriptionId()); }
}
