// Stand-in for Minecraft (host): a block state property over enum constants.
package net.minecraft.world.level.block.state.properties;
import java.util.List;
import net.minecraft.util.StringRepresentable;
public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
	protected EnumProperty(String name, Class<T> clazz, List<T> values) { super(name, clazz, values); }
	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> clazz) { return new EnumProperty<>(name, clazz, List.of(clazz.getEnumConstants())); }
}
