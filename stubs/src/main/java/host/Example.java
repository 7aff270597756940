// Stand-in for playing the game: starts the host with one local player and takes one command a line from standard input.
package host;

import it.weldaren.WeldaRen;
import it.weldaren.client.CosmicClient;
import it.weldaren.power.FlightState;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Example {
    private static final String USAGE = "usage: give | drop | press toggle|break|super | hold KEY... | release KEY... (forward back left right jump sneak) | look YAW PITCH | tick [N] | block X Y Z stone|water|bedrock|chest|command_block|protected | mode survival|creative|adventure|spectator | die | respawn | logout | craft | dimension | bind toggle|break|super KEYCODE | config PATH VALUE | join | render";

    public static void main(String[] args) throws Exception {
        Host host = new Host();
        host.join();
        host.tick();
        System.out.println("Playing as player " + host.mc.player.getId() + ". " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                if (!run(host, w)) System.out.println(USAGE);
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
            report(host);
        }
    }

    private static KeyMapping key(Options o, String name) {
        return switch (name) {
            case "forward" -> o.keyUp; case "back" -> o.keyDown; case "left" -> o.keyLeft; case "right" -> o.keyRight; case "jump" -> o.keyJump; case "sneak" -> o.keyShift;
            case "toggle" -> CosmicClient.TOGGLE; case "break" -> CosmicClient.BREAK; case "super" -> CosmicClient.SUPER;
            default -> throw new IllegalArgumentException(name);
        };
    }

    private static boolean run(Host host, String[] w) throws InterruptedException {
        ServerPlayer me = host.mc.player == null ? null : host.server(host.mc.player);
        if (me == null && !java.util.List.of("join", "config", "tick").contains(w[0])) { System.out.println("Nobody plays here: join first."); return true; }
        switch (w[0]) {
            case "give" -> host.give(me, WeldaRen.POWER.get());
            case "drop" -> host.give(me, null);
            case "press" -> key(host.mc.options, w[1]).clickCount++;
            case "hold", "release" -> {
                for (int i = 1; i < w.length; i++) {
                    KeyMapping k = key(host.mc.options, w[i]);
                    if (w[0].equals("hold") && !k.down) k.clickCount++;
                    k.down = w[0].equals("hold");
                }
            }
            case "look" -> host.mc.player.setRot(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            case "tick" -> {
                // Each tick takes 50 ms, as in the game, so the double tap on forward is timed for real.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) { host.tick(); Thread.sleep(50); }
            }
            case "block" -> host.level.setBlock(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])), Host.BLOCKS.get(w[4]).defaultBlockState());
            case "mode" -> me.gameMode.changeGameModeForPlayer(GameType.valueOf(w[1].toUpperCase()));
            case "die" -> host.die(me);
            case "respawn" -> host.respawn(me);
            case "logout" -> host.logout(me);
            case "craft" -> host.craft(me);
            case "dimension" -> host.changeDimension(me);
            case "bind" -> key(host.mc.options, w[1]).key = Integer.parseInt(w[2]);
            case "config" -> {
                ModConfigSpec.ConfigValue<?> value = null;
                for (ModConfigSpec spec : host.container.configs.values()) if (spec.values.containsKey(w[1])) value = spec.values.get(w[1]);
                value.set(w[2]);
            }
            case "join" -> host.join();
            case "render" -> {
                for (Host.Frame f : host.render()) {
                    System.out.printf("render player %d: body tilt %.1f, head pitch %.2f, right arm %.2f, left arm %.2f, right hand %s, left hand %s%n", f.player().getId(), f.pose().tilt(),
                            f.model().head.xRot, f.model().rightArm.xRot, f.model().leftArm.xRot, f.state().rightHandItemState.item.isEmpty() ? "empty" : "cosmic power", f.state().leftHandItemState.item.isEmpty() ? "empty" : "cosmic power");
                }
                System.out.printf("fov modifier %.3f%n", host.fov);
            }
            default -> { return false; }
        }
        return true;
    }

    /** What the local player would see and hear since the last command. */
    private static void report(Host host) {
        for (Player p : host.level.players) {
            ((ServerPlayer) p).overlay.forEach(m -> System.out.println("overlay (player " + p.getId() + "): " + m));
            ((ServerPlayer) p).overlay.clear();
        }
        host.level.sounds.forEach(s -> System.out.println("sound: " + s));
        host.level.sounds.clear();
        Map<String, Integer> particles = new TreeMap<>(host.level.particles);
        host.level.particles.clear();
        if (!host.level.drops.isEmpty()) System.out.println("dropped: " + host.level.drops);
        host.level.drops.clear();
        Player me = host.mc.player;
        if (me == null) return;
        me.chat.forEach(m -> System.out.println("chat: " + m));
        me.chat.clear();
        host.mc.level.particles.forEach((k, v) -> particles.merge(k, v, Integer::sum));
        host.mc.level.particles.clear();
        if (!particles.isEmpty()) System.out.println("particles: " + particles);
        FlightState s = FlightState.of(me);
        System.out.printf("player %d at %s, speed %.2f blocks/tick, flight %s, camera %s%n", me.getId(), me.position(), me.getDeltaMovement().length(),
                !s.active ? "off" : s.superSpeed ? "on (super)" : s.fast ? "on (fast)" : "on", host.mc.options.getCameraType());
    }
}
