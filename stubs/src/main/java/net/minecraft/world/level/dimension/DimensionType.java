// Stand-in for Minecraft (host): the kind of a dimension; only whether it is ultra-warm (water vaporizes).
package net.minecraft.world.level.dimension;
public record DimensionType(boolean ultraWarm) {
}
