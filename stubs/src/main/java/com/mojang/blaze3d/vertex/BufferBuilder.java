// Stand-in for Minecraft (host): keeps every finished vertex.
package com.mojang.blaze3d.vertex;
import java.util.*;
public class BufferBuilder implements VertexConsumer {
	public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz) {}
	public final List<Vertex> vertices = new ArrayList<>();
	private float x, y, z, u, v, nx, ny, nz;
	private int color, overlay, light;
	public VertexConsumer vertex(double x, double y, double z) { this.x = (float) x; this.y = (float) y; this.z = (float) z; return this; }
	public VertexConsumer color(int r, int g, int b, int a) { color = a << 24 | r << 16 | g << 8 | b; return this; }
	public VertexConsumer uv(float u, float v) { this.u = u; this.v = v; return this; }
	public VertexConsumer overlayCoords(int u, int v) { overlay = u | v << 16; return this; }
	public VertexConsumer uv2(int u, int v) { light = u | v << 16; return this; }
	public VertexConsumer normal(float x, float y, float z) { nx = x; ny = y; nz = z; return this; }
	/**
	 * Values not set since the last vertex carry over from it; the real builder writes bytes
	 * instead and rejects a vertex that is missing an element.
	 */
	public void endVertex() { vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz)); }
}
