// Stand-in for Minecraft (host): the client; tests set player/level/connection.
package net.minecraft.client;
import java.util.*;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public Player player;
	public Level level;
	public ClientPacketListener connection;
	public final Font font = new Font();
	ItemRenderer itemRenderer = new ItemRenderer();
	BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	BlockEntityRenderDispatcher beRenderer = new BlockEntityRenderDispatcher();
	EntityModelSet entityModels = new EntityModelSet();
	Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new HashMap<>();
	public static Minecraft getInstance() { return INSTANCE; }
	public ClientPacketListener getConnection() { return connection; }
	/** Host step, the mouse wheel turns: the scroll event is posted; true when a listener cancelled it, so the hotbar stays. */
	public boolean scrollMouse(double delta) { return MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)); }
	public ItemRenderer getItemRenderer() { return itemRenderer; }
	public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return beRenderer; }
	public EntityModelSet getEntityModels() { return entityModels; }
	public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
		Map<ResourceLocation, TextureAtlasSprite> sprites = atlases.computeIfAbsent(atlas, a -> new HashMap<>());
		return name -> sprites.computeIfAbsent(name, k -> {
			// Names get cells of a 16 by 16 grid in order of first request. The fourth name gets u
			// 3/16 to 4/16 and v 0 to 1/16, and from the 257th name v goes past 1. The real atlas
			// gives its missing sprite for a name it does not hold.
			int n = sprites.size(), c = n % 16, r = n / 16;
			return new TextureAtlasSprite(atlas, c / 16f, (c + 1) / 16f, r / 16f, (r + 1) / 16f);
		});
	}
}
