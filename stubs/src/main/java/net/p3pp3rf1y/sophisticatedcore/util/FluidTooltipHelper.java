// Stand-in for the library sophisticatedcore: fluid amount texts.
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidTooltipHelper {
	// The stand-in has no fluid tags; an experience fluid is known by its registry name.
	public static boolean isExperience(FluidStack fluid) {
		return !fluid.isEmpty() && String.valueOf(ForgeRegistries.FLUIDS.getKey(fluid.getFluid())).contains("experience");
	}

	// For example "1,000 mB".
	public static String formatAmount(FluidStack fluid, int amount) {
		return String.format(Locale.ROOT, "%,d mB", amount);
	}

	public static Component getContentsTooltip(FluidStack fluid, int capacity) {
		return Component.m_237113_(formatAmount(fluid, fluid.getAmount()) + " / " + formatAmount(fluid, capacity));
	}
}
