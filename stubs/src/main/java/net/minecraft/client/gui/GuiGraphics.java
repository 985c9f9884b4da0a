// Stand-in for Minecraft (host): keeps what is drawn.
package net.minecraft.client.gui;
import java.util.*;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;
public class GuiGraphics {
	public record Text(String text, int x, int y, int color) {}
	public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
	public record Fill(int x1, int y1, int x2, int y2, int color) {}
	public record Tooltip(List<Component> lines, int x, int y) {}
	public final List<Text> strings = new ArrayList<>();
	public final List<Blit> blits = new ArrayList<>();
	public final List<Fill> fills = new ArrayList<>();
	public final List<Tooltip> tooltips = new ArrayList<>();
	private final PoseStack pose = new PoseStack();
	public PoseStack pose() { return pose; }
	private Vector3f at(int x, int y) { return pose.last().pose().transformPosition(new Vector3f(x, y, 0)); }
	/**
	 * The shadow flag is ignored here, while the real method draws a shadow when it is set.
	 */
	public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		Vector3f p = at(x, y);
		strings.add(new Text(text, (int) p.x, (int) p.y, color));
		return x + font.width(text);
	}
	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
	public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { Vector3f p = at(x, y); blits.add(new Blit(texture, (int) p.x, (int) p.y, u, v, width, height)); }
	public void fill(int x1, int y1, int x2, int y2, int color) { Vector3f a = at(x1, y1), b = at(x2, y2); fills.add(new Fill((int) a.x, (int) a.y, (int) b.x, (int) b.y, color)); }
	public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { tooltips.add(new Tooltip(lines, x, y)); }
	/**
	 * Only the hover name is kept, while the real tooltip uses the item's full tooltip lines.
	 */
	public void renderTooltip(Font font, ItemStack stack, int x, int y) { renderComponentTooltip(font, List.of(stack.m_41786_()), x, y); }
}
