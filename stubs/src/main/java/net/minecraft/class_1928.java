// Stand-in for Minecraft (host): GameRules under its Fabric intermediary name; boolean rules by name, on until set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1928 {
	public static final String RULE_NATURAL_REGENERATION = "naturalRegeneration";
	private final Map<String, Boolean> rules = new HashMap<>();

	public boolean getBoolean(String rule) {
		return rules.getOrDefault(rule, true);
	}

	public void set(String rule, boolean value) {
		rules.put(rule, value);
	}
}
