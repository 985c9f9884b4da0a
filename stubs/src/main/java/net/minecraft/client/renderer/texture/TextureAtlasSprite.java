// Stand-in for Minecraft (host): sprite UVs.
package net.minecraft.client.renderer.texture;
import net.minecraft.resources.ResourceLocation;
public class TextureAtlasSprite {
	private final ResourceLocation atlasLocation;
	private final float u0, u1, v0, v1;
	/**
	 * Takes UV bounds directly; Minecraft computes them from the atlas layout.
	 */
	public TextureAtlasSprite(ResourceLocation atlas, float u0, float u1, float v0, float v1) { atlasLocation = atlas; this.u0 = u0; this.u1 = u1; this.v0 = v0; this.v1 = v1; }
	public ResourceLocation atlasLocation() { return atlasLocation; }
	public float getU0() { return u0; }
	public float getU1() { return u1; }
	public float getV0() { return v0; }
	public float getV1() { return v1; }
	public float getU(double u) { return u0 + (u1 - u0) * (float) u / 16; }
	public float getV(double v) { return v0 + (v1 - v0) * (float) v / 16; }
}
