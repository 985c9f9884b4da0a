// Stand-in for Minecraft (host): InteractionResult
package net.minecraft.world;
public enum InteractionResult {
	SUCCESS, CONSUME, PASS, FAIL;
	public boolean m_19077_() { return this == SUCCESS || this == CONSUME; }
	public static InteractionResult sidedSuccess(boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }
}
