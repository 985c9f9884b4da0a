// Stand-in for Minecraft (host): FoodData (HungerManager) under its Fabric intermediary name; ticked once a game tick per player.
package net.minecraft;

public class class_1702 {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	private float exhaustionLevel;
	private int tickTimer;

	/**
	 * Follows Minecraft's FoodData tick, but does not record the food level before the tick.
	 */
	public void tick(class_1657 player) {
		class_1267 difficulty = player.level().getDifficulty();
		if (exhaustionLevel > 4.0F) {
			exhaustionLevel -= 4.0F;
			if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			else if (difficulty != class_1267.PEACEFUL) foodLevel = Math.max(foodLevel - 1, 0);
		}
		boolean naturalRegeneration = player.level().getGameRules().getBoolean(class_1928.RULE_NATURAL_REGENERATION);
		if (naturalRegeneration && saturationLevel > 0.0F && player.isHurt() && foodLevel >= 20) {
			if (++tickTimer >= 10) {
				float spent = Math.min(saturationLevel, 6.0F);
				player.heal(spent / 6.0F);
				addExhaustion(spent);
				tickTimer = 0;
			}
		} else if (naturalRegeneration && foodLevel >= 18 && player.isHurt()) {
			if (++tickTimer >= 80) {
				player.heal(1.0F);
				addExhaustion(6.0F);
				tickTimer = 0;
			}
		} else if (foodLevel <= 0) {
			if (++tickTimer >= 80) {
				// Minecraft deals this as starvation damage; the stub's hurt takes no damage
				// source.
				if (player.getHealth() > 10.0F || difficulty == class_1267.HARD || player.getHealth() > 1.0F && difficulty == class_1267.NORMAL) player.hurt(1.0F);
				tickTimer = 0;
			}
		} else tickTimer = 0;
	}

	public void addExhaustion(float exhaustion) {
		exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getSaturationLevel() {
		return saturationLevel;
	}

	public void setSaturation(float saturationLevel) {
		this.saturationLevel = saturationLevel;
	}
}
