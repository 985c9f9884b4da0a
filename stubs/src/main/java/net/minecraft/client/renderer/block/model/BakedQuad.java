// Stand-in for Minecraft (host): quad, 8 ints a vertex (x y z color u v light normal).
package net.minecraft.client.renderer.block.model;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
public class BakedQuad {
	private final int[] vertices;
	private final Direction direction;
	private final TextureAtlasSprite sprite;
	public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) { this.vertices = vertices; this.direction = direction; this.sprite = sprite; }
	public int[] getVertices() { return vertices; }
	public Direction getDirection() { return direction; }
	public TextureAtlasSprite getSprite() { return sprite; }
}
