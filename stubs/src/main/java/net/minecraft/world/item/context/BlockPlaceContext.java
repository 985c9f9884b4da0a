// Stand-in for Minecraft (host): BlockPlaceContext
package net.minecraft.world.item.context;
import net.minecraft.core.BlockPos;
public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	private final boolean replaceClicked;
	public BlockPlaceContext(UseOnContext context) {
		super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hitResult);
		relativePos = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
		replaceClicked = m_43725_().m_8055_(hitResult.m_82425_()).m_60629_(this);
	}
	public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }
	public boolean m_7078_() { return replaceClicked; }
	public boolean canPlace() { return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this); }
}
