// Stand-in for the library sophisticatedcore: a width and height.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Dimension(int width, int height) {}
