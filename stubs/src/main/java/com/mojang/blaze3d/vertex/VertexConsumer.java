// Stand-in for Minecraft (host): vertex sink.
package com.mojang.blaze3d.vertex;
import net.minecraftforge.client.extensions.IForgeVertexConsumer;
import org.joml.*;
public interface VertexConsumer extends IForgeVertexConsumer {
	VertexConsumer vertex(double x, double y, double z);
	VertexConsumer color(int r, int g, int b, int a);
	VertexConsumer uv(float u, float v);
	VertexConsumer overlayCoords(int u, int v);
	VertexConsumer uv2(int u, int v);
	VertexConsumer normal(float x, float y, float z);
	void endVertex();
	default VertexConsumer overlayCoords(int p) { return overlayCoords(p & 0xFFFF, p >> 16 & 0xFFFF); }
	default VertexConsumer uv2(int p) { return uv2(p & 0xFFFF, p >> 16 & 0xFFFF); }
	default VertexConsumer vertex(Matrix4f m, float x, float y, float z) { Vector4f v = m.transform(new Vector4f(x, y, z, 1)); return vertex(v.x, v.y, v.z); }
	default VertexConsumer normal(Matrix3f m, float x, float y, float z) { Vector3f v = m.transform(new Vector3f(x, y, z)); return normal(v.x, v.y, v.z); }
}
