// Stand-in for Minecraft (host): BlockPos
package net.minecraft.core;
public class BlockPos extends Vec3i {
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
	public BlockPos(int x, int y, int z) { super(x, y, z); }
	/**
	 * Always makes a new position, where Minecraft's returns this when all three steps are zero.
	 */
	public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
	public BlockPos m_7494_() { return m_6630_(1); }
	public BlockPos m_7495_() { return m_6625_(1); }
	public BlockPos m_6630_(int n) { return offset(0, n, 0); }
	public BlockPos m_6625_(int n) { return offset(0, -n, 0); }
	public BlockPos m_121945_(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
	// 26 bits x, 26 bits z, 12 bits y
	public long m_121878_() { return ((long) m_123341_() & 0x3FFFFFF) << 38 | ((long) m_123343_() & 0x3FFFFFF) << 12 | m_123342_() & 0xFFF; }
	public static BlockPos m_122022_(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
}
