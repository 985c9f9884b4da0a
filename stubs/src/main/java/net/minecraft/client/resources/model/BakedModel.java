// Stand-in for Minecraft (host): baked model.
package net.minecraft.client.resources.model;
import java.util.List;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.IForgeBakedModel;
/**
 * Minecraft's interface also requires isGui3d, usesBlockLight and isCustomRenderer.
 */
public interface BakedModel extends IForgeBakedModel {
	List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand);
	boolean useAmbientOcclusion();
	TextureAtlasSprite getParticleIcon();
	ItemTransforms getTransforms();
	ItemOverrides getOverrides();
}
