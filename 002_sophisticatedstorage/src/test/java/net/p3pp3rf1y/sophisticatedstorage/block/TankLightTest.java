/*
 * Checks comparator output and light emission of tank columns against how full they are and which
 * fluid they hold. The light helper ticks block entities before reading each block's emission from
 * y = 1 upward into a comma-separated string. A registered gas with negative density and light
 * level 10 shows fluid of that kind lighting the blocks from the top of the column down, while
 * lava lights them from the bottom up.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedstorage.Config;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import org.junit.jupiter.api.Test;

class TankLightTest {
	private static final FluidType GAS_TYPE = new FluidType(FluidType.Properties.create().density(-1).lightLevel(10));
	private static final Fluid GAS = new Fluid(() -> GAS_TYPE, () -> Items.AIR, () -> Blocks.AIR);
	private final TankHost host = new TankHost();

	static {
		ForgeRegistries.FLUIDS.register(new ResourceLocation("t2test", "gas"), GAS);
	}

	/**
	 * Asserts that the block reports having a comparator output before reading the signal at that
	 * height.
	 */
	private int comparator(int y) {
		BlockPos pos = new BlockPos(0, y, 0);
		BlockState state = host.level.m_8055_(pos);
		assertTrue(state.m_60734_().m_7278_(state));
		return state.m_60734_().m_6782_(state, host.level, pos);
	}

	private String light(int height) {
		host.level.tickBlockEntities();
		StringBuilder light = new StringBuilder();
		for (int y = 1; y <= height; y++) {
			BlockPos pos = new BlockPos(0, y, 0);
			BlockState state = host.level.m_8055_(pos);
			light.append(state.m_60734_().getLightEmission(state, host.level, pos)).append(y < height ? "," : "");
		}
		return light.toString();
	}

	@Test
	void comparatorReadsTheFillAndLavaLightsTheBlocksItFills() {
		host.column(TankTier.IRON, 2);
		BlockPos top = new BlockPos(0, 2, 0);
		assertEquals(0, comparator(2));
		host.useOn(TankHost.stack(Items.LAVA_BUCKET), top);
		// A single 1000 bucket in a 32000 column already raises the signal from 0 to 1, and the
		// lit block is the bottom one.
		assertEquals(1, comparator(2));
		assertEquals("15,0", light(2));
		host.useOn(TankHost.stack(Items.BUCKET), top);
		assertEquals(0, comparator(2));
		assertEquals("0,0", light(2));
	}

	@Test
	void signalAndLightAtTheEdges() {
		TankFluidHandler fluid = host.column(TankTier.IRON, 3).getStorageWrapper().getTankFluidHandler();
		// 24000 of 48000 is half full, giving signal 8 with two of the three blocks lit. A second
		// 24000 fills it to 48000, giving signal 15 with all three lit.
		fluid.fill(new FluidStack(Fluids.LAVA, 24000), EXECUTE);
		assertEquals(8, comparator(1));
		assertEquals("15,15,0", light(3));
		fluid.fill(new FluidStack(Fluids.LAVA, 24000), EXECUTE);
		assertEquals(15, comparator(3));
		assertEquals("15,15,15", light(3));
		fluid.drain(Integer.MAX_VALUE, EXECUTE);
		// After draining everything, 1000 gas lights only the top block. Adding 16000 (17000 in
		// all, more than one 16000 block) lights the top two.
		fluid.fill(new FluidStack(GAS, 1000), EXECUTE);
		assertEquals("0,0,10", light(3));
		fluid.fill(new FluidStack(GAS, 16000), EXECUTE);
		assertEquals("0,10,10", light(3));
	}

	@Test
	void largeAmountsDoNotOverflow() {
		// MAX_VALUE / 5 = 429496729 per block, so five blocks total 2147483645, which is MAX_VALUE
		// − 2. The finally block restores 48000 so later tests see that value again.
		Config.SERVER.netheriteTank.capacity.set(Integer.MAX_VALUE / 5);
		try {
			TankFluidHandler fluid = host.column(TankTier.NETHERITE, 5).getStorageWrapper().getTankFluidHandler();
			assertEquals(Integer.MAX_VALUE - 2, fluid.getTankCapacity(0));
			// MAX_VALUE / 2 is about 2.5 blocks' worth, giving signal 8 with three blocks lit. The
			// following MAX_VALUE fill must neither wrap the amount nor the signal maths; it tops
			// out at 15 with every block lit.
			fluid.fill(new FluidStack(Fluids.LAVA, Integer.MAX_VALUE / 2), EXECUTE);
			assertEquals(8, comparator(5));
			assertEquals("15,15,15,0,0", light(5));
			fluid.fill(new FluidStack(Fluids.LAVA, Integer.MAX_VALUE), EXECUTE);
			assertEquals(15, comparator(5));
			assertEquals("15,15,15,15,15", light(5));
		} finally {
			Config.SERVER.netheriteTank.capacity.set(48000);
		}
	}
}
