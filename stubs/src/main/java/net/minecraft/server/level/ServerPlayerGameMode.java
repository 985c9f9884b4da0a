// Stand-in for Minecraft (host): the server's steps for a player using items and breaking blocks.
package net.minecraft.server.level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
public class ServerPlayerGameMode {
	/** Right click on a block: the item's onItemUseFirst, then the block's use unless sneaking with something in hand, then the item's useOn. */
	public static InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		InteractionResult result = stack.m_41720_().onItemUseFirst(stack, new UseOnContext(player, hand, hit));
		if (result != InteractionResult.PASS) { return result; }
		boolean holding = !player.m_21120_(InteractionHand.MAIN_HAND).m_41619_() || !player.m_21120_(InteractionHand.OFF_HAND).m_41619_();
		if (!(player.m_6144_() && holding)) {
			BlockState state = level.m_8055_(hit.m_82425_());
			result = state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, hand, hit);
			if (result.m_19077_()) { return result; }
		}
		if (stack.m_41619_()) { return InteractionResult.PASS; }
		int count = stack.m_41613_();
		result = stack.m_41661_(new UseOnContext(player, hand, hit));
		if (player.m_7500_()) { stack.m_41764_(count); }
		return result;
	}
	/** Right click in the air: the item's use; the resulting stack goes into the hand. */
	public static InteractionResultHolder<ItemStack> useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		int count = stack.m_41613_();
		InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
		ItemStack held = result.getObject();
		if (held != stack) { player.m_21008_(hand, held); }
		if (player.m_7500_() && held != ItemStack.f_41583_) { held.m_41764_(count); }
		if (held.m_41619_()) { player.m_21008_(hand, ItemStack.f_41583_); }
		return result;
	}
	/** Breaking a block: playerWillDestroy, then onDestroyedByPlayer removes it, then its drops unless creative. */
	public static boolean destroyBlock(ServerPlayer player, BlockPos pos) {
		Level level = player.m_9236_();
		BlockState state = level.m_8055_(pos);
		Block block = state.m_60734_();
		block.m_5707_(level, pos, state, player);
		boolean removed = block.onDestroyedByPlayer(state, level, pos, player, !player.m_7500_(), level.getFluidState(pos));
		if (removed && !player.m_7500_() && level instanceof ServerLevel serverLevel) { block.m_49635_(state, new LootParams.Builder(serverLevel)).forEach(drop -> Block.m_49840_(level, pos, drop)); }
		return removed;
	}
}
