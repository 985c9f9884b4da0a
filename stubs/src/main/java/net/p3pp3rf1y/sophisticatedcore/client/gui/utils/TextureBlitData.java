// Stand-in for the library sophisticatedcore: a part of a texture to draw.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.resources.ResourceLocation;

public record TextureBlitData(ResourceLocation texture, UV uv, Dimension dimension) {}
