// Stand-in for Minecraft (host): Connection
package net.minecraft.network;
public class Connection {}
