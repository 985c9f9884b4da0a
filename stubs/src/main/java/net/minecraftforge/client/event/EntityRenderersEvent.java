// Stand-in for Forge (host): renderer registration.
package net.minecraftforge.client.event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.*;
import net.minecraftforge.eventbus.api.Event;
public abstract class EntityRenderersEvent extends Event {
	public static class RegisterRenderers extends EntityRenderersEvent {
		/**
		 * Writes straight into the dispatcher's map; Forge passes it to
		 * BlockEntityRenderers.register.
		 */
		public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) { Minecraft.getInstance().getBlockEntityRenderDispatcher().providers.put(type, provider); }
	}
}
