/*
 * Prints the loaded settings, then ticks a player in a peaceful world who starts at health 16,
 * food 3 and no saturation, adding 0.1 exhaustion each tick.
 */
package com.calvedex.peaceful_hunger;

import com.calvedex.peaceful_hunger.impl.common.config.PeacefulHungerConfig;
import net.minecraft.class_1267;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

/** Game side of the example; run it through Knot's main so the mod's mixin config applies. */
public class PeacefulHungerExample {
    public static void main(String[] args) {
        PeacefulHungerConfig config = PeacefulHungerConfig.getInstance();
        System.out.println("hunger difficulty " + config.getHungerDifficulty() + ", natural regeneration allowed " + config.isNaturalRegenAllowedInPeaceful());
        class_1657 player = new class_1657(new class_1937(class_1267.PEACEFUL));
        player.setHealth(16.0F);
        player.getFoodData().setFoodLevel(3);
        player.getFoodData().setSaturation(0.0F);
        // Runs 401 ticks, 0 to 400 inclusive, and reports at ticks 0, 80, 160, 240, 320 and 400
        // (six lines), each time before that tick's exhaustion and update.
        for (int tick = 0; tick <= 400; tick++) {
            if (tick % 80 == 0) System.out.printf("tick %3d: food %2d, health %.1f%n", tick, player.getFoodData().getFoodLevel(), player.getHealth());
            player.getFoodData().addExhaustion(0.1F);
            player.tick();
        }
    }
}
