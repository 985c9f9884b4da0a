// Stand-in for the library sophisticatedcore: draws a tank gauge, filled in the fluid's tint in proportion to its amount.
package net.p3pp3rf1y.sophisticatedcore.upgrades.tank;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;

public class TankInventoryControl {
	public static final int WIDTH = 18;

	public static void renderTank(GuiGraphics graphics, int x, int y, int height, FluidStack fluid, int capacity) {
		graphics.fill(x, y, x + WIDTH, y + height, 0xFF373737);
		int filled = fluid.isEmpty() || capacity <= 0 ? 0 : (int) Math.min(height, Math.max(1, (long) fluid.getAmount() * height / capacity));
		if (filled > 0) {
			graphics.fill(x + 1, y + height - filled, x + WIDTH - 1, y + height, IClientFluidTypeExtensions.of(fluid.getFluid()).getTintColor(fluid));
		}
	}
}
