/*
 * Mod entry point, whose constructor Forge runs when it loads the mod. It hooks block registration
 * onto the mod event bus and registers both config specs. It registers the tank's linked storage
 * host factory and item adapter with the core library. On the client only, it adds the menu
 * screen, the block entity renderer, an item model hook and a mouse scroll handler.
 */
package net.p3pp3rf1y.sophisticatedstorage;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageHostFactories;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemLinkedStorageEndpointAdapter;
import net.p3pp3rf1y.sophisticatedstorage.block.TankLinkedStorageHostWrapper;
import net.p3pp3rf1y.sophisticatedstorage.client.gui.TankScreen;
import net.p3pp3rf1y.sophisticatedstorage.client.render.TankItemRenderer;
import net.p3pp3rf1y.sophisticatedstorage.client.render.TankRenderer;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.TankContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedstorage.item.StorageItemClient;

@Mod(SophisticatedStorage.MODID)
public class SophisticatedStorage {
	public static final String MODID = "sophisticatedstorage";

	public SophisticatedStorage() {
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		ModBlocks.registerHandlers(modBus);
		ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
		// Linked tanks: the library builds their shared host and links tank items through these.
		LinkedStorageHostFactories.register(TankLinkedStorageHostWrapper.FACTORY_ID, TankLinkedStorageHostWrapper::create);
		LinkedStorageHostFactories.registerItemAdapter(new TankItemLinkedStorageEndpointAdapter());
		// The screen and renderer classes are referenced only inside this branch, so a dedicated
		// server never registers them.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			modBus.addListener((FMLClientSetupEvent event) -> MenuScreens.register(ModBlocks.TANK_CONTAINER_TYPE.get(), TankScreen<TankContainerMenu>::new));
			modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> event.registerBlockEntityRenderer(ModBlocks.TANK_BLOCK_ENTITY_TYPE.get(), context -> new TankRenderer()));
			modBus.addListener(TankItemRenderer::onModifyBakingResult);
			// This listener goes on MinecraftForge.EVENT_BUS, not on the mod bus used for the
			// other registrations.
			MinecraftForge.EVENT_BUS.addListener(StorageItemClient::onMouseScroll);
		}
	}

	/**
	 * Puts a path in this mod's namespace: getRL("tank") gives sophisticatedstorage:tank.
	 */
	public static ResourceLocation getRL(String path) {
		return new ResourceLocation(MODID, path);
	}
}
