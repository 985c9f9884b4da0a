// Stand-in for Minecraft (host): the vanilla fluids.
package net.minecraft.world.level.material;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;
/**
 * No flowing water or lava, unlike Minecraft.
 */
public class Fluids {
	public static final Fluid EMPTY = new Fluid(ForgeMod.EMPTY_TYPE, () -> Items.AIR, () -> Blocks.AIR);
	public static final Fluid WATER = new Fluid(ForgeMod.WATER_TYPE, () -> Items.WATER_BUCKET, () -> Blocks.WATER);
	public static final Fluid LAVA = new Fluid(ForgeMod.LAVA_TYPE, () -> Items.LAVA_BUCKET, () -> Blocks.LAVA);
}
