// Stand-in for Forge (host): the registries (vanilla fluids and buckets preset).
package net.minecraftforge.registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
public class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
	public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
	public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>();
	public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>();
	public static final IForgeRegistry<Fluid> FLUIDS = new ForgeRegistry<>();
	static {
		FLUIDS.register(new ResourceLocation("empty"), Fluids.EMPTY);
		FLUIDS.register(new ResourceLocation("water"), Fluids.WATER);
		FLUIDS.register(new ResourceLocation("lava"), Fluids.LAVA);
		ITEMS.register(new ResourceLocation("air"), Items.AIR);
		ITEMS.register(new ResourceLocation("bucket"), Items.BUCKET);
		ITEMS.register(new ResourceLocation("water_bucket"), Items.WATER_BUCKET);
		ITEMS.register(new ResourceLocation("lava_bucket"), Items.LAVA_BUCKET);
	}
}
