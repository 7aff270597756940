// Stand-in for the game and NeoForge's loader: an integrated server and its client in one JVM, loading the mod as NeoForge does.
package host;

import com.google.gson.Gson;

import it.weldaren.WeldaRen;
import it.weldaren.client.CosmicClient;
import it.weldaren.destruction.BlockDestruction;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Host {
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer();
    public final RegisterKeyMappingsEvent keys;
    public final PayloadRegistrar payloads;
    public final Map<Identifier, List<Item>> tabs = new LinkedHashMap<>();
    public final Minecraft mc = new Minecraft();
    public final ServerLevel level = new ServerLevel();
    private int lastId;
    /** The local player's field-of-view modifier from the last render pass. */
    public float fov;

    /** One drawn frame of a client player. */
    public record Frame(Player player, AvatarRenderState state, PoseStackView pose, PlayerModel model) {}
    /** The pose matrix after setupRotations. */
    public record PoseStackView(org.joml.Matrix4f matrix) {
        /** Degrees between the body's up axis and the world's. */
        public float tilt() { return (float) Math.toDegrees(Math.acos(Math.min(1, matrix.transformDirection(new org.joml.Vector3f(0, 1, 0)).normalize().y))); }
    }

    /** The blocks that the example and the tests place; "protected" is a stone in the weldaren:protected tag. */
    public static final Map<String, Block> BLOCKS = new LinkedHashMap<>();
    private static final class CommandBlock extends Block implements GameMasterBlock { CommandBlock() { super("command_block", -1, true, false); } }
    static {
        for (Block b : new Block[]{new Block("stone", 1.5F, false, false), new Block("water", 100, false, true), new Block("bedrock", -1, false, false), new Block("chest", 2.5F, true, false), new CommandBlock()}) BLOCKS.put(b.id, b);
        Block stone = new Block("stone", 1.5F, false, false);
        stone.tags.add(BlockDestruction.PROTECTED);
        BLOCKS.put("protected", stone);
    }

    public Host() {
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        BuiltInRegistries.ITEM.entries.clear();
        BuiltInRegistries.SOUND_EVENT.entries.clear();
        String id = WeldaRen.class.getAnnotation(Mod.class).value();
        try (var in = new InputStreamReader(Host.class.getResourceAsStream("/assets/" + id + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(in, Map.class));
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        new WeldaRen(modBus, container);
        new CosmicClient(modBus);
        modBus.post(new DeferredRegister.RegisterEvent());
        payloads = modBus.post(new RegisterPayloadHandlersEvent()).registrar;
        keys = modBus.post(new RegisterKeyMappingsEvent(mc.options));
        for (Identifier tab : CreativeModeTabs.ALL) tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).items);
        ClientPacketDistributor.connection = payload -> deliver(payload, payloads.toServer, server(mc.player));
    }

    private static <E extends Event> E post(E event) { return NeoForge.EVENT_BUS.post(event); }

    /** Encodes with the registered codec, decodes, and hands the copy to the other side's handler. */
    @SuppressWarnings("unchecked")
    private static <T> void deliver(CustomPacketPayload payload, Map<Identifier, PayloadRegistrar.Handler<?>> handlers, Player receiver) {
        var handler = (PayloadRegistrar.Handler<T>) handlers.get(payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        handler.codec().encode(buffer, (T) payload);
        handler.handler().accept(handler.codec().decode(buffer), () -> receiver);
    }

    /** The server player of a client twin, by entity id. */
    public ServerPlayer server(Player client) { for (Player p : level.players) if (p.getId() == client.getId()) return (ServerPlayer) p; return null; }
    /** The client twin of a server player, by entity id. */
    public Player client(ServerPlayer server) { return mc.level == null ? null : (Player) mc.level.getEntity(server.getId()); }

    /** Whether this server player's client twin is the local player. */
    private boolean local(ServerPlayer player) { return mc.player != null && mc.player.getId() == player.getId(); }

    /** A player joins: its client twin is the local player when no one plays here yet. */
    public ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(level, ++lastId);
        // Players join at the world spawn, side by side.
        player.setPos(0.5 + 3 * level.players.size(), 64, 0.5);
        return add(player, true);
    }

    private ServerPlayer add(ServerPlayer player, boolean login) {
        if (mc.level == null) {
            // A new connection sees the players already there.
            mc.level = new ClientLevel(level);
            for (Player other : level.players) mc.level.players.add(twin((ServerPlayer) other, new Player(mc.level, other.getId())));
        }
        Player client = mc.player == null || local(player) ? (mc.player = new LocalPlayer(mc.level, player.getId())) : new Player(mc.level, player.getId());
        mc.level.players.add(twin(player, client));
        player.connection = player.new Connection() {
            @Override public void send(CustomPacketPayload payload) { if (local(player)) deliver(payload, payloads.toClient, mc.player); }
            @Override public void updateAbilities() { Player c = client(player); if (c != null) { c.getAbilities().mayfly = player.getAbilities().mayfly; c.getAbilities().flying = player.getAbilities().flying; } }
            @Override public void teleport(double x, double y, double z, float yRot, float xRot) { super.teleport(x, y, z, yRot, xRot); Player c = client(player); if (c != null) twin(player, c); }
        };
        level.players.add(player);
        if (!login) return player;
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (Player other : level.players) if (other != player) { post(new PlayerEvent.StartTracking(player, other)); post(new PlayerEvent.StartTracking((ServerPlayer) other, player)); }
        return player;
    }

    /** Copies the server player's place, look and hands onto its client twin. */
    private static Player twin(ServerPlayer server, Player client) {
        place(server, client);
        client.xo = client.getX(); client.yo = client.getY(); client.zo = client.getZ();
        client.health = server.health;
        return hands(server, client);
    }

    /** Copies one side's place and look onto the other. */
    private static void place(Player from, Player to) { to.setPos(from.getX(), from.getY(), from.getZ()); to.setRot(from.getYRot(), from.getXRot()); }

    private static Player hands(ServerPlayer server, Player client) {
        for (int slot = 0; slot < server.getInventory().getContainerSize(); slot++) client.getInventory().setItem(slot, server.getInventory().getItem(slot));
        return client;
    }

    /** Puts a stack into the main hand, or empties both hands. */
    public void give(ServerPlayer player, Item item) {
        player.getInventory().setItem(player.getInventory().selected, item == null ? ItemStack.EMPTY : new ItemStack(item));
        if (item == null) player.getInventory().setItem(Player.Inventory.OFFHAND, ItemStack.EMPTY);
        Player c = client(player);
        if (c != null) hands(player, c);
    }

    /** The client first, then the server, as one game tick. */
    public void tick() {
        if (mc.level != null) {
            for (Player p : mc.level.players) { start(p); if (!p.isAlive()) p.deathTime++; }
            post(new ClientTickEvent.Pre());
            if (mc.player != null) {
                mc.player.travel(Vec3.ZERO);
                // The move packet: the server takes the client's place and look.
                place(mc.player, server(mc.player));
            }
        }
        level.gameTime++;
        for (Player p : List.copyOf(level.players)) { start(p); post(new PlayerTickEvent.Post(p)); }
        // Other players' clients learn where the server has them.
        if (mc.level != null) for (Player p : mc.level.players) if (p != mc.player) place(server(p), p);
    }

    private static void start(Player p) { p.xo = p.getX(); p.yo = p.getY(); p.zo = p.getZ(); p.yRotO = p.getYRot(); p.tickCount++; }

    /** Draws each client player, and computes the local player's field of view. */
    public List<Frame> render() {
        List<Frame> frames = new ArrayList<>();
        if (mc.level == null) return frames;
        AvatarRenderer renderer = new AvatarRenderer();
        for (Player p : mc.level.players) {
            AvatarRenderState state = new AvatarRenderState();
            renderer.extractRenderState(p, state, 1);
            var poses = new com.mojang.blaze3d.vertex.PoseStack();
            renderer.setupRotations(state, poses, state.bodyRot, 1);
            PlayerModel model = new PlayerModel();
            model.setupAnim(state);
            frames.add(new Frame(p, state, new PoseStackView(poses.pose), model));
        }
        if (mc.player != null) fov = post(new ComputeFovModifierEvent(mc.player, 1, 1)).getNewFovModifier();
        return frames;
    }

    public void die(ServerPlayer player) {
        player.health = 0;
        Player c = client(player);
        if (c != null) c.health = 0;
        post(new LivingDeathEvent(player));
    }

    /** A new server player with the same id takes the dead one's place. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer fresh = new ServerPlayer(level, dead.getId());
        fresh.setPos(0.5, 64, 0.5);
        fresh.getPersistentData().merge(dead.getPersistentData());
        post(new PlayerEvent.Clone(fresh, dead));
        level.players.remove(dead);
        if (mc.level != null) mc.level.players.remove(client(dead));
        add(fresh, false);
        post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    public void logout(ServerPlayer player) {
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        level.players.remove(player);
        if (local(player)) {
            // The local player leaves: the client drops its level.
            post(new ClientPlayerNetworkEvent.LoggingOut());
            mc.player = null;
            mc.level = null;
        } else if (mc.level != null) mc.level.players.remove(client(player));
    }

    public void craft(ServerPlayer player) { post(new PlayerEvent.ItemCrafted(player)); }
    public void changeDimension(ServerPlayer player) { post(new PlayerEvent.PlayerChangedDimensionEvent(player)); }
}
