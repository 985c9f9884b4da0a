/*
 * Declares the mod's blocks, items, block entity type and menu type in four deferred registers.
 * The static fields only queue suppliers, which run after registerHandlers has attached the
 * registers to the mod event bus. Tank blocks and items are queued per tier in the static block,
 * before the block entity type is declared.
 */
package net.p3pp3rf1y.sophisticatedstorage.init;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.p3pp3rf1y.sophisticatedcore.upgrades.stack.StackUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.voiding.VoidUpgradeItem;
import net.p3pp3rf1y.sophisticatedstorage.SophisticatedStorage;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankTier;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.TankContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.item.PackingTapeItem;
import net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem;

public class ModBlocks {
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, SophisticatedStorage.MODID);
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, SophisticatedStorage.MODID);
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, SophisticatedStorage.MODID);
	private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, SophisticatedStorage.MODID);

	// One tank block and item per tier, named like "iron_tank".
	public static final Map<TankTier, RegistryObject<TankBlock>> TANKS = new EnumMap<>(TankTier.class);

	static {
		for (TankTier tier : TankTier.values()) {
			// Tier IRON gives "iron_tank"; the block and its item share that one id.
			String name = tier.name().toLowerCase(Locale.ROOT) + "_tank";
			RegistryObject<TankBlock> tank = BLOCKS.register(name, () -> new TankBlock(tier));
			// tank.get() runs only when items are registered, which Forge does after blocks, so
			// the block exists by then.
			ITEMS.register(name, () -> new TankBlockItem(tank.get()));
			TANKS.put(tier, tank);
		}
	}

	public static final RegistryObject<PackingTapeItem> PACKING_TAPE = ITEMS.register("packing_tape", PackingTapeItem::new);
	// The upgrades a tank takes; registered so that they keep in saved data.
	public static final RegistryObject<StackUpgradeItem> STACK_UPGRADE = ITEMS.register("stack_upgrade", () -> new StackUpgradeItem(2));
	public static final RegistryObject<VoidUpgradeItem> VOID_UPGRADE = ITEMS.register("void_upgrade", VoidUpgradeItem::new);

	/**
	 * The valid blocks are read from TANKS when the type is built, so every tier's tank is
	 * included and a new tier needs no change here.
	 */
	public static final RegistryObject<BlockEntityType<TankBlockEntity>> TANK_BLOCK_ENTITY_TYPE = BLOCK_ENTITY_TYPES.register("tank",
			() -> BlockEntityType.Builder.<TankBlockEntity>of(TankBlockEntity::new, TANKS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

	/**
	 * On the client the menu is rebuilt by TankContainerMenu::fromBuffer from the extra data sent
	 * when it opens.
	 */
	public static final RegistryObject<MenuType<TankContainerMenu>> TANK_CONTAINER_TYPE = MENU_TYPES.register("tank", () -> IForgeMenuType.create(TankContainerMenu::fromBuffer));

	private ModBlocks() {}

	public static void registerHandlers(IEventBus modBus) {
		// Each register must be attached here before registration events fire, or none of the
		// RegistryObjects above will resolve.
		BLOCKS.register(modBus);
		ITEMS.register(modBus);
		BLOCK_ENTITY_TYPES.register(modBus);
		MENU_TYPES.register(modBus);
	}
}
