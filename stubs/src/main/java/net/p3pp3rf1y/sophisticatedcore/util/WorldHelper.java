// Stand-in for the library sophisticatedcore: world helpers.
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WorldHelper {
	// Empty when there is no level, no block entity at pos, or one of another type.
	public static <T> Optional<T> getBlockEntity(@Nullable BlockGetter level, BlockPos pos, Class<T> type) {
		BlockEntity blockEntity = level == null ? null : level.m_7702_(pos);
		return type.isInstance(blockEntity) ? Optional.of(type.cast(blockEntity)) : Optional.empty();
	}

	// Sends the block entity's update to the clients.
	public static void notifyBlockUpdate(BlockEntity blockEntity) {
		Level level = blockEntity.getLevel();
		if (level != null) {
			level.sendBlockUpdated(blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity.m_58900_(), 3);
		}
	}
}
