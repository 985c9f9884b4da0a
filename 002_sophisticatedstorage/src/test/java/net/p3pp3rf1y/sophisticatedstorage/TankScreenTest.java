/*
 * Tests the tank's container menu and screen across a simulated server and client. It covers
 * opening the tank with an empty hand, syncing the fluid gauge through TankMenuUpdateMessage,
 * bucket clicks from the cursor, the extra fill and drain slots, and when the menu stays valid.
 * All tests use one TankHost per instance, whose player records every packet it sends; sent
 * filters that record by type and keeps the send order. open keeps the server menu and builds the
 * client menu only from the OpenContainer packet, installing a client level and player on the
 * shared Minecraft instance, which reset clears.
 */
package net.p3pp3rf1y.sophisticatedstorage;

import static net.p3pp3rf1y.sophisticatedstorage.TankHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkHooks.OpenContainer;
import net.p3pp3rf1y.sophisticatedstorage.block.TankTier;
import net.p3pp3rf1y.sophisticatedstorage.client.gui.TankScreen;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.TankContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedstorage.network.TankMenuUpdateMessage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TankScreenTest {
	private final TankHost h = new TankHost();
	/**
	 * The two blocks of a two-high column standing on GROUND.
	 */
	private static final BlockPos BOTTOM = GROUND.m_7494_(), TOP = BOTTOM.m_7494_();
	private TankContainerMenu server, client;

	@AfterEach
	void reset() {
		Minecraft.getInstance().player = null;
		Minecraft.getInstance().level = null;
	}

	private <T> List<T> sent(Class<T> type) {
		// Keeps only the instances of type from the packets recorded on the player's f_8906_, in
		// the order they were sent.
		return h.player.f_8906_.sent.stream().filter(type::isInstance).map(type::cast).toList();
	}

	// The player right-clicks the tank at pos with an empty hand; the client joins and builds its menu from what was sent.
	private OpenContainer open(BlockPos pos) {
		h.useOn(ItemStack.f_41583_, pos);
		// get(0) relies on this being the first screen the host's player opened.
		OpenContainer oc = sent(OpenContainer.class).get(0);
		// The menu the server player now has open, taken from f_36096_.
		server = (TankContainerMenu) h.player.f_36096_;
		Player player = Minecraft.getInstance().player = new Player(Minecraft.getInstance().level = h.level.connectClient());
		// The client menu is built only from the packet's type, window id and data, so whatever it
		// knows came from the server.
		player.f_36096_ = client = (TankContainerMenu) oc.type().create(oc.windowId(), player.getInventory(), oc.data());
		return oc;
	}

	private TankScreen<TankContainerMenu> screen(OpenContainer oc) {
		TankScreen<TankContainerMenu> screen = (TankScreen<TankContainerMenu>) MenuScreens.getConstructor(ModBlocks.TANK_CONTAINER_TYPE.get()).create(client, Minecraft.getInstance().player.getInventory(), oc.name());
		// Initializes the screen with a width of 176 and a height of 204.
		screen.init(Minecraft.getInstance(), 176, 204);
		return screen;
	}

	private List<String> draw(TankScreen<TankContainerMenu> screen, GuiGraphics g) {
		// The mouse is at (10, 50); the GuiGraphics instance records the strings, fills, blits and
		// tooltips drawn, for the assertions.
		screen.render(g, 10, 50, 0);
		return g.strings.stream().map(GuiGraphics.Text::text).toList();
	}

	@Test
	void emptyHandOpensTheScreenWhichShowsTheSyncedGauge() {
		h.column(TankTier.IRON, 2);
		h.useOn(stack(Items.WATER_BUCKET), TOP);
		OpenContainer oc = open(TOP);
		// Opening the top block gives a menu placed at the column's bottom block.
		assertEquals(BOTTOM, client.getBlockPosition().orElseThrow());
		TankScreen<TankContainerMenu> screen = screen(oc);
		// Before any sync the client menu holds no fluid, so the gauge reads "Empty".
		assertTrue(draw(screen, new GuiGraphics()).contains("Empty"));
		server.m_38946_();
		TankMenuUpdateMessage msg = sent(TankMenuUpdateMessage.class).get(0);
		// The first update carries 1000 mB of 32000, which is two iron blocks of 16000 each.
		assertEquals(new TankMenuUpdateMessage(oc.windowId(), 1000, 32000), msg);
		// Applies the update to the client menu, which has the same window id.
		msg.handle();
		GuiGraphics g = new GuiGraphics();
		List<String> strings = draw(screen, g);
		assertTrue(strings.containsAll(List.of("Water", "1,000 mB / 32,000 mB")), strings::toString);
		assertTrue(g.fills.containsAll(List.of(new Fill(31, 57, 49, 75, 0xFF8B8B8B), new Fill(52, 57, 70, 75, 0xFF8B8B8B),
				new Fill(31, 89, 49, 107, 0xFF8B8B8B), new Fill(52, 89, 70, 107, 0xFF8B8B8B))), g.fills::toString);
		// Each blit starts one pixel right of the matching fill's left edge, at 31 and 52.
		assertEquals(List.of(32, 53), g.blits.stream().map(GuiGraphics.Blit::x).toList());
		assertEquals(List.of("Water", "1,000 mB / 32,000 mB"), g.tooltips.get(0).lines().stream().map(c -> c.getString()).toList());
	}

	@Test
	void updateIsSentOnlyOnChangeAndOnlyToItsMenu() {
		h.column(TankTier.IRON, 1);
		OpenContainer oc = open(BOTTOM);
		server.m_38946_();
		server.m_38946_();
		// Two sync calls with nothing changed send only one update.
		assertEquals(1, sent(TankMenuUpdateMessage.class).size());
		h.useOn(stack(Items.WATER_BUCKET), BOTTOM);
		server.m_38946_();
		// Emptying the bucket changes the amount, so a second update follows with 1000 mB.
		assertEquals(List.of(new TankMenuUpdateMessage(oc.windowId(), 0, 16000), new TankMenuUpdateMessage(oc.windowId(), 1000, 16000)), sent(TankMenuUpdateMessage.class));
		// An update for another window id leaves this menu untouched, so its capacity stays 0.
		new TankMenuUpdateMessage(oc.windowId() + 1, 500, 500).handle();
		assertEquals(0, client.getCapacity());
		sent(TankMenuUpdateMessage.class).get(1).handle();
		assertEquals(16000, client.getCapacity());
	}

	@Test
	void oneBucketOnTheCursorGoesToTheServerMoreFallThrough() {
		h.column(TankTier.IRON, 1);
		TankScreen<TankContainerMenu> screen = screen(open(BOTTOM));
		// The cursor is set on both sides because no packets travel from the client menu to the
		// server menu here.
		client.m_142503_(stack(Items.WATER_BUCKET));
		server.m_142503_(stack(Items.WATER_BUCKET));
		// The release is handled, and the server tank gains 1000 mB; the server then sends the
		// emptied bucket back in a slot packet.
		assertTrue(screen.mouseReleased(10, 50, 0));
		assertEquals(1000, h.fluid(BOTTOM).getAmount());
		ItemStack back = sent(ClientboundContainerSetSlotPacket.class).get(0).getItem();
		assertSame(Items.BUCKET, back.m_41720_());
		client.m_142503_(back);
		// The empty bucket on the cursor drains the same 1000 mB back out.
		assertTrue(screen.mouseReleased(10, 50, 0));
		assertTrue(h.fluid(BOTTOM).isEmpty());
		assertSame(Items.WATER_BUCKET, server.m_142621_().m_41720_());
		client.m_142503_(new ItemStack(Items.WATER_BUCKET, 2));
		server.m_142503_(new ItemStack(Items.WATER_BUCKET, 2));
		// A stack of two buckets is not handled: the call returns false, the tank stays empty and
		// both buckets stay on the cursor.
		assertFalse(screen.mouseReleased(10, 50, 0));
		assertTrue(h.fluid(BOTTOM).isEmpty());
		assertEquals(2, server.m_142621_().m_41613_());
	}

	@Test
	void containerSlotsWorkAsTheTankTicksThenWait20Ticks() {
		h.column(TankTier.IRON, 1);
		open(BOTTOM);
		h.level.tickBlockEntities();
		// A water bucket in extra slot 0 is emptied into the tank on the next tick, leaving a
		// bucket in slot 2.
		server.getExtraSlots().get(0).set(stack(Items.WATER_BUCKET));
		h.level.tickBlockEntities();
		assertEquals(1000, h.fluid(BOTTOM).getAmount());
		assertSame(Items.BUCKET, server.getExtraSlots().get(2).getItem().m_41720_());
		server.getExtraSlots().get(1).set(stack(Items.BUCKET));
		// Nineteen more ticks are not enough; the drain through slot 1 happens only on the 20th
		// tick after the previous transfer.
		for (int i = 0; i < 19; i++) {
			h.level.tickBlockEntities();
		}
		assertEquals(1000, h.fluid(BOTTOM).getAmount());
		h.level.tickBlockEntities();
		assertTrue(h.fluid(BOTTOM).isEmpty());
		assertSame(Items.WATER_BUCKET, server.getExtraSlots().get(3).getItem().m_41720_());
	}

	private boolean validAfterOpening(BlockPos pos) {
		h.useOn(ItemStack.f_41583_, pos);
		server = (TankContainerMenu) h.player.f_36096_;
		// Reports what the server menu's m_6875_ answers for the player.
		return server.m_6875_(h.player);
	}

	@Test
	void menuIsNotValidOnRemovedNonPrimaryOrPackedTank() {
		h.column(TankTier.IRON, 2);
		assertTrue(validAfterOpening(TOP));
		h.destroy(BOTTOM);
		// Removing the bottom block makes the menu opened on the column invalid.
		assertFalse(server.m_6875_(h.player));
		assertTrue(validAfterOpening(TOP));
		// A tank placed on GROUND lands under TOP, so TOP joins a column it no longer heads and
		// its menu becomes invalid.
		h.useOn(tankItem(TankTier.IRON), GROUND);
		assertFalse(h.tank(TOP).isPrimary());
		assertFalse(server.m_6875_(h.player));
		assertTrue(validAfterOpening(BOTTOM));
		h.useOn(stack(ModBlocks.PACKING_TAPE.get()), BOTTOM);
		// Taping the tank makes its open menu invalid.
		assertFalse(server.m_6875_(h.player));
	}
}
