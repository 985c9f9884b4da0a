// Stand-in for Minecraft (host): quad-less model.
package net.minecraft.client.resources.model;
import java.util.List;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
/**
 * Minecraft's class also answers isCustomRenderer with true, which routes items to the special
 * item renderer; this stub does not.
 */
public class BuiltInModel implements BakedModel {
	private final ItemTransforms transforms;
	private final ItemOverrides overrides;
	private final TextureAtlasSprite particle;
	private final boolean blockLight;
	public BuiltInModel(ItemTransforms transforms, ItemOverrides overrides, TextureAtlasSprite particle, boolean blockLight) { this.transforms = transforms; this.overrides = overrides; this.particle = particle; this.blockLight = blockLight; }
	public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) { return List.of(); }
	public boolean useAmbientOcclusion() { return false; }
	public boolean usesBlockLight() { return blockLight; }
	public TextureAtlasSprite getParticleIcon() { return particle; }
	public ItemTransforms getTransforms() { return transforms; }
	public ItemOverrides getOverrides() { return overrides; }
}
