// Stand-in for Forge (host): fluid sound actions.
package net.minecraftforge.common;
public final class SoundActions {
	public static final SoundAction BUCKET_FILL = new SoundAction();
	public static final SoundAction BUCKET_EMPTY = new SoundAction();
	public static final SoundAction FLUID_VAPORIZE = new SoundAction();
}
