// Stand-in for the dedicated server and its console: loads ClaimMod and plays the console lines that the README lists.
package net.minecraft.server;

import com.example.claimmod.ClaimMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.DoubleSummaryStatistics;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

public class Main {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, ServerLevel> levels = new TreeMap<>();

    public Main(String... extraModIds) {
        ModList.setLoaded(extraModIds);
        ServerLifecycleHooks.setCurrentServer(server);
        for (String dimension : new String[]{"overworld", "the_nether", "the_end"}) {
            levels.put(dimension, new ServerLevel(ResourceLocation.parse(dimension)));
        }
    }

    /**
     * Unlike Minecraft's Main, which parses server options and boots a dedicated server, this main
     * treats every argument as the id of an extra loaded mod and constructs ClaimMod directly. It
     * then runs each trimmed console line from standard input until the input ends or a line reads
     * stop, and posts the stopping event in both cases.
     */
    public static void main(String[] args) throws Exception {
        Main host = new Main(args);
        new ClaimMod();
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            host.handle(line.trim());
        }
        host.stop();
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    // Prints "LINE: RESULT"; a command's result is the chat it sends, or its parse error.
    public void handle(String line) {
        String[] w = line.split(" +");
        ServerPlayer player = server.getPlayerList().getPlayerByName(w[0]);
        String result = "ok";
        try {
            // When the first word is no known player, that word picks the action, so only join or
            // the fallback can match. Otherwise the second word picks it, and any second word that
            // begins with a slash runs the rest of the line as a command from that player.
            switch (player == null ? w[0] : w[1].startsWith("/") ? "/" : w[1]) {
                case "join" -> server.getPlayerList().add(new ServerPlayer(w[1],
                        UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes()), levels.get("overworld")));
                case "leave" -> server.getPlayerList().remove(player);
                case "setblock" -> levels.get("overworld").setBlock(pos(w, 1), new BlockState(new Block(ResourceLocation.parse(w[4]))),
                        w.length > 5 && w[5].equals("entity") ? new BlockEntity() : null);
                case "/" -> {
                    dispatcher.execute(line.substring(line.indexOf('/') + 1), new CommandSourceStack(player));
                    return;
                }
                case "tp" -> player.moveTo(Objects.requireNonNull(levels.get(w.length > 5 ? w[5] : "overworld"), "dimension"),
                        Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                case "hold" -> {
                    ItemStack stack = new ItemStack(new Item(ResourceLocation.parse(w[2])));
                    if (w.length > 3 && w[3].equals("offhand")) player.offHand = stack;
                    else player.mainHand = stack;
                }
                case "xp" -> player.experienceLevel = Integer.parseInt(w[2]);
                case "rightclick" -> result = cancelled(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos(w, 2))));
                case "leftclick" -> result = cancelled(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos(w, 2))));
                case "attack" -> {
                    BlockPos pos = pos(w, 2);
                    Entity target = new Entity(player.level(), pos.getX(), pos.getY(), pos.getZ());
                    result = cancelled(NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)));
                }
                case "tick" -> result = tick(player);
                default -> result = "unknown player or line";
            }
        } catch (CommandSyntaxException e) {
            result = e.getMessage();
        } catch (RuntimeException e) {
            result = "bad line (" + e + ")";
        }
        System.out.println(line + ": " + result);
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static String cancelled(ICancellableEvent event) {
        return event.isCanceled() ? "cancelled" : "allowed";
    }

    // Ten ticks on, then the particles received, by colour, with their X and Z range.
    private static String tick(ServerPlayer player) {
        player.tickCount += 10;
        player.particles.clear();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        StringJoiner result = new StringJoiner("; ").setEmptyValue("no particles");
        player.particles.stream().collect(Collectors.groupingBy(p -> (int) p[0], TreeMap::new, Collectors.toList())).forEach((colour, particles) -> {
            DoubleSummaryStatistics x = particles.stream().mapToDouble(p -> p[1]).summaryStatistics();
            DoubleSummaryStatistics z = particles.stream().mapToDouble(p -> p[2]).summaryStatistics();
            result.add(String.format("%d particles #%06X x %.0f..%.0f z %.0f..%.0f", particles.size(), colour, x.getMin(), x.getMax(), z.getMin(), z.getMax()));
        });
        return result.toString();
    }
}
