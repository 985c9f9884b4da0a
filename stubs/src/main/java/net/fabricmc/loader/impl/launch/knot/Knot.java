// Stand-in for Fabric Loader (host): Knot, which applies the mixin configs named in each fabric.mod.json and loads game and mod classes through the mixin transformer.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Knot extends ClassLoader {
	private static IMixinTransformer transformer;

	private Knot(ClassLoader parent) {
		super(parent);
	}

	/** Returns a new class loader for game and mod classes; libraries and the loader stay shared. */
	public static synchronized ClassLoader launch(Path gameDir) throws Exception {
		FabricLoader.getInstance().setGameDir(gameDir);
		ClassLoader parent = Knot.class.getClassLoader();
		if (transformer == null) {
			MixinBootstrap.init();
			// Mixin configs come from every fabric.mod.json the parent loader can see; the real
			// loader takes them from the mods it has discovered.
			Enumeration<URL> mods = parent.getResources("fabric.mod.json");
			while (mods.hasMoreElements()) {
				try (Reader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
					JsonObject mod = new JsonParser().parse(in).getAsJsonObject();
					if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			transformer = ((MixinServiceKnot) MixinService.getService()).createTransformer();
		}
		return new Knot(parent);
	}

	/** Launches the game's main class (args[0]) from the working directory as game folder. */
	public static void main(String[] args) throws Exception {
		// The main class comes from args[0]; the real Knot finds the game's entry point through
		// its game provider.
		launch(Path.of("")).loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (name.matches("(javax?|jdk|sun|com\\.sun|org|com\\.google|net\\.fabricmc)\\..*")) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					if (in == null) throw new ClassNotFoundException(name);
					byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
					c = defineClass(name, bytes, 0, bytes.length);
				} catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
			if (resolve) resolveClass(c);
			return c;
		}
	}
}
