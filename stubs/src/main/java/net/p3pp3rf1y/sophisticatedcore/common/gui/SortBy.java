// Stand-in for the library sophisticatedcore: how a storage sorts; an unknown name reads as NAME.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.util.StringRepresentable;

public enum SortBy implements StringRepresentable {
	NAME("name"), COUNT("count");

	private final String name;

	SortBy(String name) {
		this.name = name;
	}

	@Override
	public String m_7912_() {
		return name;
	}

	public static SortBy fromName(String name) {
		for (SortBy sortBy : values()) {
			if (sortBy.name.equals(name)) {
				return sortBy;
			}
		}
		return NAME;
	}
}
