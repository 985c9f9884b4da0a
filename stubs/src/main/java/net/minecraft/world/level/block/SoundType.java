// Stand-in for Minecraft (host): the sound set of a block (no sounds are played by the stand-in's blocks).
package net.minecraft.world.level.block;
public class SoundType {
	public static final SoundType f_56742_ = new SoundType();
}
