// Stand-in for the library sophisticatedcore: an upgrade wrapper that ticks with its storage.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public interface ITickableUpgrade {
	void tick(@Nullable Entity entity, Level level, BlockPos pos);
}
