// Stand-in for Minecraft (host): Item with the IForgeItem hooks
package net.minecraft.world.item;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;
public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	private final int maxStackSize;
	private final int maxDamage;
	public Item(Properties properties) {
		maxStackSize = properties.maxStackSize;
		maxDamage = properties.maxDamage;
	}
	public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
	public Item m_5456_() { return this; }
	public int getMaxStackSize() { return maxStackSize; }
	public int getMaxDamage() { return maxDamage; }
	/**
	 * Unlike Minecraft, slashes in the path are kept rather than turned into dots.
	 */
	static String descriptionId(String kind, ResourceLocation key) { return kind + "." + (key == null ? "unregistered_sadface" : key.getNamespace() + "." + key.getPath()); }
	public String getDescriptionId() { return descriptionId("item", ForgeRegistries.ITEMS.getKey(this)); }
	public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.m_21120_(hand)); }
	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
	public Optional<TooltipComponent> m_142422_(ItemStack stack) { return Optional.empty(); }
	// Ray from the eyes (1.62 above the feet) along the look direction, as far as the player reaches.
	protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
		// Reach is fixed here, while Forge takes it from a player attribute, and Minecraft lowers
		// the eyes while sneaking.
		double yaw = Math.toRadians(player.getYRot()), pitch = Math.toRadians(player.getXRot()), reach = player.m_7500_() ? 5 : 4.5, h = Math.cos(pitch) * reach;
		Vec3 eye = new Vec3(player.getX(), player.getY() + 1.62, player.getZ());
		return level.clip(new ClipContext(eye, new Vec3(eye.x - Math.sin(yaw) * h, eye.y - Math.sin(pitch) * reach, eye.z + Math.cos(yaw) * h), ClipContext.Block.OUTLINE, fluid, player));
	}
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {}
	public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return null; }
	public Component getHighlightTip(ItemStack stack, Component displayName) { return displayName; }
	public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) { return InteractionResult.PASS; }
	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;
		/**
		 * Minecraft throws here once a durability has been set; this stub accepts any size.
		 */
		public Properties m_41487_(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}
		public Properties m_41503_(int maxDamage) {
			this.maxDamage = maxDamage;
			maxStackSize = 1;
			return this;
		}
	}
}
