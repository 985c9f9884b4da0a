// Stand-in for Minecraft (host): the vanilla blocks the stand-in world needs.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
public class Blocks {
	public static final Block AIR = new Block(Properties.m_284310_().replaceable());
	/**
	 * Gets default properties, so zero strength, unlike vanilla stone's 1.5.
	 */
	public static final Block STONE = new Block(Properties.m_284310_());
	public static final LiquidBlock WATER = new LiquidBlock(Fluids.WATER, Properties.m_284310_().replaceable());
	public static final LiquidBlock LAVA = new LiquidBlock(Fluids.LAVA, Properties.m_284310_().replaceable().m_60953_(state -> 15));
}
