// Stand-in for Minecraft (host): MenuType
package net.minecraft.world.inventory;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;
public class MenuType<T extends AbstractContainerMenu> {
	private final MenuSupplier<T> constructor;
	public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }
	@SuppressWarnings("unchecked")
	public T create(int id, Inventory inventory, FriendlyByteBuf extraData) { return constructor instanceof IContainerFactory factory ? (T) factory.create(id, inventory, extraData) : constructor.create(id, inventory); }
	public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }
}
