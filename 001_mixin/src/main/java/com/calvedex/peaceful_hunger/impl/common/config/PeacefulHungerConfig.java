/*
 * Loads the mod's two settings from a properties file into an immutable object. getInstance builds
 * one shared instance from the Fabric config directory on its first call, and load reads any path,
 * as the tests do. A missing file or key gives the defaults: normal hunger difficulty and natural
 * regeneration allowed.
 */
package com.calvedex.peaceful_hunger.impl.common.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1267;

/** Settings read once from config/peaceful_hunger.properties; a missing file or setting takes its default. */
public final class PeacefulHungerConfig {
    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    private static PeacefulHungerConfig instance;
    private final class_1267 hungerDifficulty;
    private final boolean naturalRegenAllowedInPeaceful;

    private PeacefulHungerConfig(Properties settings) {
        // The value is upper-cased with Locale.ROOT, so a file value such as easy matches EASY
        // whatever the default locale is.
        hungerDifficulty = class_1267.valueOf(settings.getProperty("hungerDifficulty", "normal").toUpperCase(Locale.ROOT));
        // Boolean.parseBoolean gives false for any text other than true (in any case), so a
        // misspelt value turns regeneration off.
        naturalRegenAllowedInPeaceful = Boolean.parseBoolean(settings.getProperty("naturalRegenAllowedInPeaceful", "true"));
    }

    public static synchronized PeacefulHungerConfig getInstance() {
        if (instance == null) instance = load(FabricLoader.getInstance().getConfigDir().resolve("peaceful_hunger.properties"));
        return instance;
    }

    public static PeacefulHungerConfig load(Path file) {
        Properties settings = new Properties();
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                settings.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new PeacefulHungerConfig(settings);
    }

    public class_1267 getHungerDifficulty() {
        return hungerDifficulty;
    }

    public boolean isNaturalRegenAllowedInPeaceful() {
        return naturalRegenAllowedInPeaceful;
    }
}
