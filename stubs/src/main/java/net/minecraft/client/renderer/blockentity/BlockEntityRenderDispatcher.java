// Stand-in for Minecraft (host): renderer providers per type, one renderer each.
package net.minecraft.client.renderer.blockentity;
import java.util.*;
import net.minecraft.world.level.block.entity.*;
public class BlockEntityRenderDispatcher {
	public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
	private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
	public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
		BlockEntityRendererProvider<?> p = providers.get(blockEntity.getType());
		// Built lazily with an empty context; Minecraft builds renderers on reload.
		return p == null ? null : (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(), t -> p.create(new BlockEntityRendererProvider.Context()));
	}
}
