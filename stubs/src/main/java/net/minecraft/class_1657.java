// Stand-in for Minecraft (host): Player under its Fabric intermediary name; health, level and food data.
package net.minecraft;

public class class_1657 {
	private final class_1937 level;
	private final class_1702 foodData = new class_1702();
	private float health = 20.0F;

	public class_1657(class_1937 level) {
		this.level = level;
	}

	public class_1937 level() {
		return level;
	}

	public class_1702 getFoodData() {
		return foodData;
	}

	public void tick() {
		foodData.tick(this);
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public float getMaxHealth() {
		return 20.0F;
	}

	public boolean isHurt() {
		return health > 0.0F && health < getMaxHealth();
	}

	public void heal(float amount) {
		if (health > 0.0F) setHealth(health + amount);
	}

	/**
	 * The amount comes straight off health; the real player's hurt goes through a damage source
	 * and armor.
	 */
	public void hurt(float amount) {
		setHealth(health - amount);
	}
}
