// Stand-in for Minecraft (host): Player; main hand = selected inventory slot
package net.minecraft.world.entity.player;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	public final InventoryMenu f_36095_;
	public AbstractContainerMenu f_36096_;
	public Player(Level level) {
		super(level);
		f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
		f_36096_ = f_36095_;
		// Unlike Minecraft, constructing a player adds it to the level's players.
		level.players.add(this);
	}
	public void m_6915_() { f_36096_ = f_36095_; }
	public Inventory getInventory() { return inventory; }
	public Abilities m_150110_() { return abilities; }
	public boolean m_7500_() { return abilities.f_35937_; }
	public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0); }
	public void m_21008_(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
		else inventory.offhand.set(0, stack);
	}
	/**
	 * Only mayBuild is checked; Minecraft also accepts a stack whose adventure-mode tag allows
	 * that block.
	 */
	public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
	public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public void tick() { inventory.tick(); }
}
