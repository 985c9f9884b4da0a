// Stand-in for Minecraft (host): BlockItem
package net.minecraft.world.item;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.registries.ForgeRegistries;
public class BlockItem extends Item {
	private final Block block;
	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}
	public Block m_40614_() { return block; }
	public Block getBlock() { return m_40614_(); }
	public String getDescriptionId() { return descriptionId("block", ForgeRegistries.BLOCKS.getKey(block)); }
	public InteractionResult m_6225_(UseOnContext context) { return m_40576_(new BlockPlaceContext(context)); }
	/**
	 * Unlike Minecraft, nothing follows placement but the shrink: no block-entity tag,
	 * setPlacedBy, sound or game event.
	 */
	public InteractionResult m_40576_(BlockPlaceContext context) {
		BlockState state = context.canPlace() ? m_5965_(context) : null;
		if (state == null || !m_7429_(context, state)) return InteractionResult.FAIL;
		Player player = context.m_43723_();
		if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
		return InteractionResult.sidedSuccess(context.m_43725_().f_46443_);
	}
	/**
	 * Only entities in the way are checked; Minecraft also requires that the state can survive.
	 */
	protected BlockState m_5965_(BlockPlaceContext context) {
		BlockState state = block.m_5573_(context);
		Player player = context.m_43723_();
		return state != null && context.m_43725_().m_45752_(state, context.m_8083_(), player == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(player)) ? state : null;
	}
	protected boolean m_7429_(BlockPlaceContext context, BlockState state) { return context.m_43725_().m_7731_(context.m_8083_(), state, 11); }
}
