/*
 * Checks that the config file changes a player's food and health only when the game classes are
 * loaded through Knot, and that a missing file or key falls back to the defaults.
 */
package com.calvedex.peaceful_hunger;

import static org.junit.jupiter.api.Assertions.*;

import com.calvedex.peaceful_hunger.impl.common.config.PeacefulHungerConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.class_1267;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PeacefulHungerTest {
    /** In a peaceful world: food left after one tick with exhaustion, health of a hurt, fed player after 100 ticks. */
    public static class Scenario implements Supplier<float[]> {
        public float[] get() {
            class_1937 level = new class_1937(class_1267.PEACEFUL);
            // Natural regeneration is switched on explicitly, so when health does not rise in the
            // launched run, the cause is the file's naturalRegenAllowedInPeaceful=false and not
            // the rule.
            level.getGameRules().set(class_1928.RULE_NATURAL_REGENERATION, true);
            class_1657 hungry = new class_1657(level), hurt = new class_1657(level);
            hungry.getFoodData().setSaturation(0.0F);
            hungry.getFoodData().addExhaustion(5.0F);
            hungry.tick();
            hurt.setHealth(10.0F);
            for (int i = 0; i < 100; i++) hurt.tick();
            return new float[] {hungry.getFoodData().getFoodLevel(), hurt.getHealth()};
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void configDrivesTransformedFoodData(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/peaceful_hunger.properties"), "hungerDifficulty=normal\nnaturalRegenAllowedInPeaceful=false\n");
        // In the test's own class loader the hungry player keeps 20 food and the hurt one heals
        // above 10.
        float[] plain = new Scenario().get();
        assertEquals(20, plain[0]);
        assertTrue(plain[1] > 10);
        ClassLoader game = Knot.launch(gameDir);
        // Knot's loader gives a separate Scenario class, so it cannot be cast to Scenario;
        // Supplier is a JDK type shared by both loaders, so that cast works.
        float[] mixed = ((Supplier<float[]>) game.loadClass(Scenario.class.getName()).getConstructor().newInstance()).get();
        // With the config applied, one tick with 5 exhaustion costs one food point (20 to 19), and
        // 100 ticks leave health at 10.
        assertEquals(19, mixed[0]);
        assertEquals(10, mixed[1]);
    }

    @Test
    void missingFileOrSettingTakesDefault(@TempDir Path dir) throws Exception {
        // The file does not exist yet, so both settings take their defaults.
        PeacefulHungerConfig missing = PeacefulHungerConfig.load(dir.resolve("peaceful_hunger.properties"));
        assertEquals(class_1267.NORMAL, missing.getHungerDifficulty());
        assertTrue(missing.isNaturalRegenAllowedInPeaceful());
        // Only one key is written, so the other must still take its default.
        Files.writeString(dir.resolve("peaceful_hunger.properties"), "hungerDifficulty=easy\n");
        PeacefulHungerConfig partial = PeacefulHungerConfig.load(dir.resolve("peaceful_hunger.properties"));
        assertEquals(class_1267.EASY, partial.getHungerDifficulty());
        assertTrue(partial.isNaturalRegenAllowedInPeaceful());
    }
}
