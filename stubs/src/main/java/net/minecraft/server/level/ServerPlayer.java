// Stand-in for the game's server-side player: game mode, connection and the overlay messages sent to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.CommonHooks;

public class ServerPlayer extends Player {
    public final GameMode gameMode = new GameMode();
    public Connection connection = new Connection();
    public final List<Component> overlay = new ArrayList<>();

    public ServerPlayer(ServerLevel level, int id) { super(level, id); }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public boolean isSpectator() { return gameMode.type == GameType.SPECTATOR; }
    public boolean isCreative() { return gameMode.type == GameType.CREATIVE; }
    public void sendOverlayMessage(Component message) { overlay.add(message); }
    public void onUpdateAbilities() { connection.updateAbilities(); }
    /** Adventure and spectator players may not break blocks. */
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType type) { return type == GameType.ADVENTURE || type == GameType.SPECTATOR; }

    /** The link to this player's client; the host hands packets, abilities and teleports on. */
    public class Connection {
        /**
         * Drops the payload; the game's connection sends it to the client.
         */
        public void send(CustomPacketPayload payload) {}
        public void updateAbilities() {}
        /**
         * Only moves this player; the game's teleport also sends it to the client and waits for
         * confirmation.
         */
        public void teleport(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setRot(yRot, xRot); }
    }

    public class GameMode {
        private GameType type = GameType.SURVIVAL;
        public GameType getGameModeForPlayer() { return type; }
        public void changeGameModeForPlayer(GameType type) {
            this.type = type;
            getAbilities().mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
            getAbilities().flying &= getAbilities().mayfly;
            onUpdateAbilities();
        }
        /** The player's own break path: the break event, the block's hooks, then drops outside creative. */
        public boolean destroyBlock(BlockPos pos) {
            ServerLevel level = level();
            BlockState state = level.getBlockState(pos);
            if (CommonHooks.fireBlockBreak(level, type, ServerPlayer.this, pos, state).isCanceled()) return false;
            BlockState updated = state.getBlock().playerWillDestroy(level, pos, state, ServerPlayer.this);
            if (!updated.onDestroyedByPlayer(level, pos, ServerPlayer.this, getMainHandItem(), type != GameType.CREATIVE, level.getFluidState(pos))) return false;
            updated.getBlock().destroy(level, pos, updated);
            // Drops outside creative whatever the tool; the game drops only when the player can
            // harvest the block.
            if (type != GameType.CREATIVE) level.drops.add(updated);
            return true;
        }
    }
}
