package com.calvedex.peaceful_hunger.mixin;

import com.calvedex.peaceful_hunger.impl.common.config.PeacefulHungerConfig;

import net.minecraft.class_1267;
import net.minecraft.class_1702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Both handlers use ordinal 0 without clashing because the ordinal counts only locals of each
 * handler's own type.
 */
@Mixin(class_1702.class)
public class FabricFoodDataMixin {

    /**
     * Replaces whatever is stored for the difficulty local at the 0th ordinal of
     * {@code tick} with the hunger difficulty from the mod config.
     */
    @ModifyVariable(method = "tick", at = @At(value = "STORE"), ordinal = 0)
    private class_1267 peaceful_hunger$tick$getDifficulty(class_1267 originalHungerDifficulty) {
        // The stored difficulty is discarded outright, so the world's difficulty never reaches
        // this part of tick.
        return PeacefulHungerConfig.getInstance().getHungerDifficulty();
    }

    /**
     * Replaces whatever is stored for the natural regeneration local at the 0th ordinal of
     * {@code tick}, allowing it only when both the game rule and the mod config allow it.
     */
    @ModifyVariable(method = "tick", at = @At(value = "STORE"), ordinal = 0)
    private boolean peaceful_hunger$tick$getNaturalRegeneration(boolean allowedByGameRule) {

        boolean allowedByModConfig = PeacefulHungerConfig.getInstance().isNaturalRegenAllowedInPeaceful();
        // The config can only narrow regeneration; when the game rule disallows it, the config
        // cannot turn it back on.
        return allowedByGameRule && allowedByModConfig;
    }
}
