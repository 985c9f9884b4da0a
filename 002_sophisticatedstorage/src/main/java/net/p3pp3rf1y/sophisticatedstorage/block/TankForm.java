/*
 * Names a block's position in a stacked tank column, serialized in lowercase; at picks SINGLE for
 * height 1, else BOTTOM at index 0, TOP at the last index, MIDDLE between.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum TankForm implements StringRepresentable {
    SINGLE,
    BOTTOM,
    MIDDLE,
    TOP;

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static TankForm at(int index, int height) {
        // Example: height 3 gives BOTTOM, MIDDLE and TOP for indices 0, 1 and 2.
        return height == 1 ? SINGLE : index == 0 ? BOTTOM : index == height - 1 ? TOP : MIDDLE;
    }
}
