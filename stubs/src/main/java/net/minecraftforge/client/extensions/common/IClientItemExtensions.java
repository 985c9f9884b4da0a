// Stand-in for Forge (host): client item extensions.
package net.minecraftforge.client.extensions.common;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
public interface IClientItemExtensions {
	BlockEntityWithoutLevelRenderer getCustomRenderer();
}
