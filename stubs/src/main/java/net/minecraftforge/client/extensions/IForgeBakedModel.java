// Stand-in for Forge (host): BakedModel overloads.
package net.minecraftforge.client.extensions;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
public interface IForgeBakedModel {
	default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) { return ((BakedModel) this).getQuads(state, side, rand); }
	default TextureAtlasSprite getParticleIcon(ModelData data) { return ((BakedModel) this).getParticleIcon(); }
}
