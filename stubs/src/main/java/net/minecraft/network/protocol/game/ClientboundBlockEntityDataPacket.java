// Stand-in for Minecraft (host): ClientboundBlockEntityDataPacket
package net.minecraft.network.protocol.game;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
public class ClientboundBlockEntityDataPacket implements Packet<Object> {
	private final CompoundTag tag;
	private ClientboundBlockEntityDataPacket(CompoundTag tag) { this.tag = tag; }
	/**
	 * Keeps just the tag; Minecraft adds position and type.
	 */
	public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) { return new ClientboundBlockEntityDataPacket(blockEntity.m_5995_()); }
	public CompoundTag m_131708_() { return tag; }
}
