// Stand-in for Minecraft (host): the player's inventory menu; block atlas id.
package net.minecraft.world.inventory;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.*;
public class InventoryMenu extends AbstractContainerMenu {
	public static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
	public InventoryMenu(Inventory inventory, boolean active, Player owner) { super(null, 0); }
	public boolean m_6875_(Player player) { return true; }
}
