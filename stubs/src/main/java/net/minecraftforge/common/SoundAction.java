// Stand-in for Forge (host): a fluid sound action.
package net.minecraftforge.common;
public final class SoundAction {
	SoundAction() {
	}
}
