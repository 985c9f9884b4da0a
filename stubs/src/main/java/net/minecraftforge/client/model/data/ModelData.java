// Stand-in for Forge (host): model data.
package net.minecraftforge.client.model.data;
public final class ModelData {
	public static final ModelData EMPTY = new ModelData();
}
