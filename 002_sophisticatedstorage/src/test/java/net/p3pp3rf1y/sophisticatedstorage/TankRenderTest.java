/*
 * Checks that the tank's block-entity renderer and item renderer draw fluid at the right heights,
 * with the right color and light, and that the item renderer draws a packed column as its stacked
 * block forms. renderColumn builds a server-side column with TankHost and fills its bottom through
 * the fluid capability. It then joins a client level, puts that level and a player on the shared
 * Minecraft instance, and renders the client's block entity into a fresh buffer source. vertices
 * flattens what every buffer captured, so the tests can check vertex count and y span. The item
 * test registers a built-in model, breaks a taped column to get its item, and renders that item in
 * two display contexts. reset clears the shared client state after each test.
 */
package net.p3pp3rf1y.sophisticatedstorage;

import static net.p3pp3rf1y.sophisticatedstorage.TankHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher.Rendered;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedstorage.block.*;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TankRenderTest {
	/**
	 * A negative density marks this type as a gas, and the gas test expects it to be drawn from
	 * the column's top down.
	 */
	private static final FluidType GAS_TYPE = new FluidType(FluidType.Properties.create().density(-1));
	private static final Fluid GAS = new Fluid(() -> GAS_TYPE, () -> Items.AIR, () -> Blocks.AIR);
	static {
		// Registered once, when the class loads, so the fluid has a registry key before any tank
		// holds it.
		ForgeRegistries.FLUIDS.register(new ResourceLocation("t3", "gas"), GAS);
	}
	/**
	 * The position one above TankHost's GROUND, which is the bottom block of every column built
	 * here.
	 */
	private static final BlockPos BOTTOM = GROUND.m_7494_();
	/**
	 * Packed light with block light 3 and sky light 12; water passes it through unchanged, while
	 * lava raises the block part to 15.
	 */
	private static final int LIGHT = LightTexture.pack(3, 12);

	private static List<Vertex> vertices(MultiBufferSource.BufferSource buffers) {
		// Merges the vertices of all buffers whatever their render type, so the counts include
		// every quad from every buffer.
		return buffers.buffers.values().stream().flatMap(b -> b.vertices.stream()).toList();
	}

	// A column of the given height holding amount of the fluid, drawn on the client by the renderer the start registered.
	private static List<Vertex> renderColumn(int height, Fluid fluid, int amount) {
		TankHost h = new TankHost();
		h.column(TankTier.IRON, height);
		// orElse(null) means a missing handler would throw here and fail the test; filling through
		// the bottom block's UP face fills the whole column.
		FluidUtil.getFluidHandler(h.level, BOTTOM, Direction.UP).orElse(null).fill(new FluidStack(fluid, amount), FluidAction.EXECUTE);
		Level client = h.level.connectClient();
		// The renderer reads the level and player from the shared instance, so both must be set
		// before render and cleared by reset.
		Minecraft.getInstance().level = client;
		Minecraft.getInstance().player = new Player(client);
		var tank = (TankBlockEntity) client.m_7702_(BOTTOM);
		var buffers = new MultiBufferSource.BufferSource();
		Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(tank).render(tank, 0, new PoseStack(), buffers, LIGHT, 0);
		return vertices(buffers);
	}

	private static void assertSpan(List<Vertex> vs, double min, double max) {
		assertEquals(min, vs.stream().mapToDouble(Vertex::y).min().orElseThrow(), 1e-5);
		assertEquals(max, vs.stream().mapToDouble(Vertex::y).max().orElseThrow(), 1e-5);
	}

	@Test
	void halfFullTwoHighTankIsDrawnToItsMiddle() {
		List<Vertex> vs = renderColumn(2, Fluids.WATER, 16000);
		// A half-full column yields 24 vertices, fewer than the 40 of a full one.
		assertEquals(24, vs.size());
		// The fluid's inner range runs from 0.125 + 1/1600 to 1.875 - 1/1600; 16000 of the 32000
		// mB is half, and the midpoint of 0.125 and 1.875 is 1.0.
		assertSpan(vs, 0.125 + 1 / 1600.0, 1);
		// Every vertex carries the same opaque ARGB color and the light passed in.
		assertTrue(vs.stream().allMatch(v -> v.color() == 0xFF3F76E4 && v.light() == LIGHT));
	}

	@Test
	void emptyFullAndGasTanks() {
		// Zero mB draws no vertices at all.
		assertTrue(renderColumn(2, Fluids.WATER, 0).isEmpty());
		List<Vertex> full = renderColumn(2, Fluids.WATER, 32000);
		assertEquals(40, full.size());
		// Full water spans the whole inner range, from just above 0.125 to just below 1.875.
		assertSpan(full, 0.125 + 1 / 1600.0, 1.875 - 1 / 1600.0);
		// Even 1 mB of lava is drawn, and it is drawn with block light 15 while the sky light of
		// 12 is kept.
		assertTrue(renderColumn(1, Fluids.LAVA, 1).stream().allMatch(v -> v.light() == LightTexture.pack(15, 12)));
		List<Vertex> gas = renderColumn(2, GAS, 16000);
		assertEquals(24, gas.size());
		// Half a column of gas has the same 24 vertices as water but occupies the upper half, from
		// 1 to the top of the inner range.
		assertSpan(gas, 1, 1.875 - 1 / 1600.0);
	}

	// The item's custom renderer, as Forge takes it from initializeClient for a built-in model.
	private static List<Rendered> renderItem(ItemStack stack, ItemDisplayContext context, MultiBufferSource buffers) {
		// The block renderer records each block state and pose it draws in this list; clearing it
		// makes each call return only its own blocks.
		List<Rendered> rendered = Minecraft.getInstance().getBlockRenderer().rendered;
		rendered.clear();
		// initializeClient hands the item's client extensions to the consumer, which draws the
		// stack with their custom renderer.
		stack.m_41720_().initializeClient(ext -> ext.getCustomRenderer().renderByItem(stack, context, new PoseStack(), buffers, LIGHT, 0));
		// Copied because the shared list is cleared again on the next call.
		return List.copyOf(rendered);
	}

	@Test
	void tankItemIsDrawnAsItsStackOfBlocksWithItsFluid() {
		ModelResourceLocation id = new ModelResourceLocation(ForgeRegistries.ITEMS.getKey(tankItem(TankTier.IRON).m_41720_()), "inventory");
		// The GUI transform turns the model by 30 and 225 degrees and scales it by 0.625; the item
		// renderer's pose values below follow from it.
		ItemTransforms transforms = new ItemTransforms(Map.of(ItemDisplayContext.GUI, new ItemTransform(new Vector3f(30, 225, 0), new Vector3f(), new Vector3f(0.625f, 0.625f, 0.625f)),
				ItemDisplayContext.FIXED, new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f())));
		BakedModel baked = new BuiltInModel(transforms, ItemOverrides.EMPTY, null, true);
		ModLoader.bakedModels.put(id, baked);
		FMLJavaModLoadingContext.get().getModEventBus().post(new ModelEvent.ModifyBakingResult(ModLoader.bakedModels));
		// Posting the event has to replace the built-in model at this id with another one that
		// keeps the same transforms.
		assertNotSame(baked, ModLoader.bakedModels.get(id));
		assertSame(transforms, ModLoader.bakedModels.get(id).getTransforms());
		TankHost h = new TankHost();
		h.column(TankTier.IRON, 3);
		FluidUtil.getFluidHandler(h.level, BOTTOM, Direction.UP).orElse(null).fill(new FluidStack(Fluids.WATER, 24000), FluidAction.EXECUTE);
		// Taping the bottom and then breaking it drops one item that carries the whole three-high
		// column and its 24000 mB.
		h.useOn(stack(ModBlocks.PACKING_TAPE.get()), BOTTOM);
		h.destroy(BOTTOM);
		// The item that the break of the taped column dropped.
		ItemStack item = h.level.drops.get(0);
		var buffers = new MultiBufferSource.BufferSource();
		List<Rendered> blocks = renderItem(item, ItemDisplayContext.GUI, buffers);
		// The three blocks are drawn bottom to top, each with its column form and PACKED set.
		assertEquals(List.of(TankForm.BOTTOM, TankForm.MIDDLE, TankForm.TOP), blocks.stream().map(r -> r.state().getValue(TankBlock.FORM)).toList());
		assertTrue(blocks.stream().allMatch(r -> r.state().getValue(TankBlock.PACKED)));
		// Row 1 of the GUI matrix (x turned 30, y 225): 0.625 * (|sin30 sin225|, cos30, |sin30 cos225|); the 0.625 cancels.
		float s = 1.57313f / (1.57313f + 2 * 0.86603f);
		// Tracing the numbers: s = 1.57313 / 3.30519 ≈ 0.476, so the pose scales y by about 0.476.
		assertEquals(s, blocks.get(2).pose().m11(), 1e-4);
		// (1 - 3s)/2 ≈ -0.214 centers the 3s-high stack in one unit, and adding 2s ≈ 0.952 lifts
		// it to the third block, giving about 0.738.
		assertEquals((1 - 3 * s) / 2 + 2 * s, blocks.get(2).pose().m31(), 1e-4);
		// 24000 of the 48000 mB a three-high iron column holds is half, so the highest fluid
		// vertex sits at 0.5.
		assertEquals(0.5, vertices(buffers).stream().mapToDouble(Vertex::y).max().orElseThrow(), 1e-3);
		blocks = renderItem(item, ItemDisplayContext.FIXED, buffers);
		// With no rotation, FIXED fits the three blocks into one unit: each is scaled by 1/3, and
		// the top one is raised by 2/3.
		assertEquals(1 / 3f, blocks.get(2).pose().m11(), 1e-6);
		assertEquals(2 / 3f, blocks.get(2).pose().m31(), 1e-6);
		// Removed so that later tests do not find this model in the shared map.
		ModLoader.bakedModels.remove(id);
	}

	@AfterEach
	void reset() {
		Minecraft.getInstance().player = null;
		Minecraft.getInstance().level = null;
	}
}
