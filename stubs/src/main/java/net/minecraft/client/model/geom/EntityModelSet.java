// Stand-in for Minecraft (host): entity models.
package net.minecraft.client.model.geom;
public class EntityModelSet {}
