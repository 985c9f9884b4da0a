// Stand-in for Minecraft (host): FriendlyByteBuf, in memory, read in write order
package net.minecraft.network;
import java.util.ArrayDeque;
import net.minecraft.core.BlockPos;
public class FriendlyByteBuf {
	private final ArrayDeque<Object> data = new ArrayDeque<>();
	public FriendlyByteBuf m_130064_(BlockPos pos) {
		data.add(pos);
		return this;
	}
	public BlockPos m_130135_() { return (BlockPos) data.removeFirst(); }
}
