// Stand-in for Minecraft (host): LivingEntity
package net.minecraft.world.entity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public abstract class LivingEntity extends Entity {
	protected LivingEntity(Level level) { super(level); }
	public abstract ItemStack m_21120_(InteractionHand hand);
	public abstract void m_21008_(InteractionHand hand, ItemStack stack);
	public ItemStack getMainHandItem() { return m_21120_(InteractionHand.MAIN_HAND); }
}
