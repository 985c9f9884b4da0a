// Stand-in for Minecraft (host): SoundSource
package net.minecraft.sounds;
public enum SoundSource {
	BLOCKS
}
