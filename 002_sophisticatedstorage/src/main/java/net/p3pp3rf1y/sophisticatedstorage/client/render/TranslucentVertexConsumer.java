/*
 * Wraps a consumer of the translucent render type and passes each vertex call on unchanged, except
 * color, whose alpha argument is swapped for the fixed alpha given at creation. Every chained call
 * returns the wrapper, so the whole vertex goes through it.
 */
package net.p3pp3rf1y.sophisticatedstorage.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * Passes vertices to the translucent buffer with the alpha replaced by a fixed one.
 */
public class TranslucentVertexConsumer implements VertexConsumer {
	private final VertexConsumer delegate;
	private final int alpha;

	private TranslucentVertexConsumer(VertexConsumer delegate, int alpha) {
		this.delegate = delegate;
		this.alpha = alpha;
	}

	public static VertexConsumer getVertexConsumer(MultiBufferSource bufferSource, int alpha) {
		return new TranslucentVertexConsumer(bufferSource.getBuffer(RenderType.translucent()), alpha);
	}

	@Override
	public VertexConsumer vertex(double x, double y, double z) {
		delegate.vertex(x, y, z);
		// Returning this, not the delegate, keeps the rest of the chain, and so its color call, on
		// the wrapper.
		return this;
	}

	@Override
	public VertexConsumer color(int red, int green, int blue, int alpha) {
		// With alpha 128, color(255, 255, 255, 255) reaches the buffer as (255, 255, 255, 128).
		delegate.color(red, green, blue, this.alpha);
		return this;
	}

	@Override
	public VertexConsumer uv(float u, float v) {
		delegate.uv(u, v);
		return this;
	}

	@Override
	public VertexConsumer overlayCoords(int u, int v) {
		delegate.overlayCoords(u, v);
		return this;
	}

	@Override
	public VertexConsumer uv2(int u, int v) {
		delegate.uv2(u, v);
		return this;
	}

	@Override
	public VertexConsumer normal(float x, float y, float z) {
		delegate.normal(x, y, z);
		return this;
	}

	@Override
	public void endVertex() {
		delegate.endVertex();
	}
}
