// Stand-in for Forge (host): opens a menu; the client rebuilds it from the OpenContainer sent.
package net.minecraftforge.network;
import java.util.function.Consumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
public class NetworkHooks {
	private static int containerCounter;
	public record OpenContainer(MenuType<?> type, int windowId, Component name, FriendlyByteBuf data) {
	}
	public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
		containerCounter = containerCounter % 100 + 1;
		// Forge first closes the open menu and later initialises the new one, and neither happens
		// here.
		AbstractContainerMenu menu = provider.createMenu(containerCounter, player.getInventory(), player);
		if (menu == null) { return; }
		FriendlyByteBuf data = new FriendlyByteBuf();
		extraDataWriter.accept(data);
		player.f_36096_ = menu;
		player.f_8906_.sent.add(new OpenContainer(menu.getType(), containerCounter, provider.m_5446_(), data));
	}
}
