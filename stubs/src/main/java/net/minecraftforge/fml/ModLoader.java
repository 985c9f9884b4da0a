// Stand-in for Forge (host): loads a mod class as Forge does (host entry).
package net.minecraftforge.fml;
import java.util.*;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
public class ModLoader {
	// The baked models ModelEvent.ModifyBakingResult gets on the client; the host may fill it first.
	public static final Map<ResourceLocation, BakedModel> bakedModels = new HashMap<>();
	public static Object loadMod(Class<?> modClass, Dist dist) {
		FMLEnvironment.dist = dist;
		IEventBus bus = new EventBus();
		FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(bus);
		ModLoadingContext.current = new ModLoadingContext();
		Object mod;
		try {
			mod = modClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot construct mod " + modClass.getName(), e); }
		// Only these four registries get a RegisterEvent, so entries deferred to any other
		// registry are never registered here, whereas Forge posts one for every registry.
		for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES)) {
			bus.post(new RegisterEvent(registry));
		}
		ModLoadingContext.get().configs.forEach(ForgeConfigSpec::load);
		bus.post(new FMLCommonSetupEvent());
		if (dist == Dist.CLIENT) {
			bus.post(new FMLClientSetupEvent());
			bus.post(new EntityRenderersEvent.RegisterRenderers());
			bus.post(new ModelEvent.ModifyBakingResult(bakedModels));
		}
		return mod;
	}
}
