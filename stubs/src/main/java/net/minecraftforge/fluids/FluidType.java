// Stand-in for Forge (host): a fluid's properties.
package net.minecraftforge.fluids;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.common.SoundActions;
public class FluidType {
	private final Properties properties;
	public FluidType(Properties properties) { this.properties = properties; }
	public String getDescriptionId() { return properties.descriptionId; }
	public int getLightLevel(FluidStack stack) { return properties.lightLevel; }
	public boolean isLighterThanAir() { return properties.density <= 0; }
	public SoundEvent getSound(SoundAction action) { return properties.sounds.get(action); }
	public SoundEvent getSound(FluidStack stack, SoundAction action) { return getSound(action); }
	public SoundEvent getSound(Player player, BlockGetter getter, BlockPos pos, SoundAction action) { return getSound(action); }
	public boolean isVaporizedOnPlacement(Level level, BlockPos pos, FluidStack stack) { return false; }
	/**
	 * Fixed pitch 2.6 and no smoke; Forge randomizes the pitch and spawns large smoke particles.
	 */
	public void onVaporize(Player player, Level level, BlockPos pos, FluidStack stack) {
		SoundEvent sound = getSound(player, level, pos, SoundActions.FLUID_VAPORIZE);
		if (sound != null) { level.m_5594_(player, pos, sound, SoundSource.BLOCKS, 0.5F, 2.6F); }
	}
	public static final class Properties {
		private String descriptionId;
		private int lightLevel;
		private int density = 1000;
		private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();
		public static Properties create() { return new Properties(); }
		public Properties descriptionId(String descriptionId) { this.descriptionId = descriptionId; return this; }
		public Properties lightLevel(int lightLevel) { this.lightLevel = lightLevel; return this; }
		public Properties density(int density) { this.density = density; return this; }
		public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
	}
}
