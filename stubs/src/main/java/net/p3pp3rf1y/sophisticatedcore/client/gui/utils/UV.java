// Stand-in for the library sophisticatedcore: a texture position.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record UV(int u, int v) {}
