/*
 * Runs a NeoForge claim-protection mod. The constructor loads config and claims, then subscribes
 * this instance to the game event bus. From then on the handlers below react to server events.
 * They share per-player selection state through ClaimManager.pos1Map and pos2Map, keyed by UUID.
 * Right-clicks with the claim tool or /claim pos1 and pos2 fill those maps, while the player tick
 * draws outlines from them. /claim create turns them into a claim and clears them. Block,
 * interaction and attack events look up the claim under the affected X/Z and cancel the action
 * when the player's trust level is too low.
 */
package com.example.claimmod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@Mod("claimmod")
public class ClaimMod {
    public static final String MODID = "claimmod";
    /**
     * Static and set only when this mod starts its own panel, so it stays null when the panel is
     * disabled or LoginSystem is present.
     */
    private static ClaimAdminWebServer webServer;

    /**
     * Config and claims are loaded before the bus registration, so the handlers already see loaded
     * data when the first event arrives.
     */
    public ClaimMod() {
        ConfigManager.loadConfig();
        ClaimManager.loadClaims();
        // Registers this instance, so the non-static @SubscribeEvent methods here receive game
        // events.
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // ModList.get() is null-checked before use, so a missing mod list counts as LoginSystem
        // being absent.
        boolean isLoginSystemPresent = ModList.get() != null && ModList.get().isLoaded("loginsystem");
        // Starts the local panel only when LoginSystem is absent and the panel is enabled. If
        // LoginSystem is absent and the panel is disabled, neither branch runs and nothing is
        // started.
        if (!isLoginSystemPresent && ConfigManager.enableWebPanel) {
            webServer = new ClaimAdminWebServer(ConfigManager.webPanelPort, ConfigManager.webPanelPassword);
            webServer.start();
        } else if (isLoginSystemPresent) {
            System.out.println("[ClaimMod] LoginSystem detected: Sharing unified Web Panel on LoginSystem's port.");
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // The null check covers every case where onServerStarting did not create a server.
        if (webServer != null) {
            webServer.stop();
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        registerCommands(event.getDispatcher());
    }

    // Render claim border particles for players nearby or selecting a claim
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side player ticks are ignored, since particles are sent from the server level.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.tickCount % 10 != 0) return; // Run every 10 ticks (0.5s)

        ItemStack mainHand = sp.getMainHandItem();
        ItemStack offHand = sp.getOffhandItem();

        // Registry keys have the "namespace:path" form and are compared with
        // ConfigManager.claimTool ignoring case, so a match in either hand enables the outlines.
        String mainTool = BuiltInRegistries.ITEM.getKey(mainHand.getItem()).toString();
        String offTool = BuiltInRegistries.ITEM.getKey(offHand.getItem()).toString();

        boolean holdingClaimTool = mainTool.equalsIgnoreCase(ConfigManager.claimTool) ||
                offTool.equalsIgnoreCase(ConfigManager.claimTool);

        // 1. Render outline for incomplete/active selection
        if (holdingClaimTool) {
            // Clears the selection if it has expired
            ClaimManager.isSelectionExpired(sp.getUUID());
            // These are read after the expiry call, so a selection that timed out is not drawn.
            int[] p1 = ClaimManager.pos1Map.get(sp.getUUID());
            int[] p2 = ClaimManager.pos2Map.get(sp.getUUID());

            if (p1 != null) {
                // If both points are set, use calculated bounds. Otherwise draw pos1 as a 1x1 area!
                int selMinX = p2 != null ? Math.min(p1[0], p2[0]) : p1[0];
                // With p1 = (10, 5) and p2 = (3, 8) the bounds become X 3..10 and Z 5..8. With
                // only p1 set, all four bounds collapse onto p1.
                int selMaxX = p2 != null ? Math.max(p1[0], p2[0]) : p1[0];
                int selMinZ = p2 != null ? Math.min(p1[1], p2[1]) : p1[1];
                int selMaxZ = p2 != null ? Math.max(p1[1], p2[1]) : p1[1];
                
                renderBorderParticles(sp, selMinX, selMinZ, selMaxX, selMaxZ, true);
            }

            // 2. Render claims nearby (within 80 blocks)
            String dim = getDimensionString(sp.level().dimension().toString());
            double px = sp.getX();
            double pz = sp.getZ();

            List<Claim> allClaims = ClaimManager.getAllClaims();
            for (Claim c : allClaims) {
                if (!dim.equalsIgnoreCase(c.getDimension())) continue;
                
                // If claim is within 80 blocks of player's boundary box
                if (px < c.getMinX() - 80 || px > c.getMaxX() + 80 || pz < c.getMinZ() - 80 || pz > c.getMaxZ() + 80) {
                    // The test is a box around the claim, not a circle. For a claim spanning X
                    // 0..20, a player at X 100 is still included, while one at X 101 is skipped.
                    // Nearby claims are shown only while the claim tool is held, because this loop
                    // sits inside that branch.
                    continue;
                }

                // Render only if the holder is the owner or trusted
                if (c.isOwner(sp.getUUID()) || c.getTrustLevel(sp.getUUID()) > 0) {
                    // Claims the player neither owns nor is trusted in (trust 0) stay invisible,
                    // even if they are nearby.
                    renderBorderParticles(sp, c.getMinX(), c.getMinZ(), c.getMaxX(), c.getMaxZ(), false);
                }
            }
        }
    }

    /**
     * Sends particles only to the given player, so other players do not see this outline. Edges
     * are placed at maxX + 1 and maxZ + 1, so the line wraps the outer faces of the boundary
     * blocks rather than their centres. The outline is drawn at the player's own height, so it
     * follows them up and down.
     */
    private void renderBorderParticles(ServerPlayer player, int minX, int minZ, int maxX, int maxZ, boolean isSelection) {
        if (!(player.level() instanceof ServerLevel level)) return;

        double playerY = player.getY();
        // Selections and claims use two different RGB colours at scale 1.2, so a pending selection
        // can be told apart from an existing claim.
        DustParticleOptions particle = new DustParticleOptions(isSelection ? 0xFFDD00 : 0x00D2FF, 1.2f);

        // With step 1.0 a 1x1 area at X 5 gets points at X 5 and 6 on each edge, so a claim W
        // blocks wide sends W + 1 particles along each X edge.
        double step = 1.0; // Smaller step means more particles
        
        // Top/Bottom border edges
        for (double x = minX; x <= maxX + 1; x += step) {
            // Count 1 with zero spread and zero speed puts each particle exactly at the computed
            // point.
            level.sendParticles(player, particle, true, false, x, playerY + 0.3, minZ, 1, 0, 0, 0, 0);
            level.sendParticles(player, particle, true, false, x, playerY + 0.3, maxZ + 1, 1, 0, 0, 0, 0);
        }

        // Left/Right border edges
        for (double z = minZ; z <= maxZ + 1; z += step) {
            level.sendParticles(player, particle, true, false, minX, playerY + 0.3, z, 1, 0, 0, 0, 0);
            level.sendParticles(player, particle, true, false, maxX + 1, playerY + 0.3, z, 1, 0, 0, 0, 0);
        }

        // Vertical corner towers to help selection/visualization
        double[][] corners = {
                {minX, minZ}, {maxX + 1, minZ}, {minX, maxZ + 1}, {maxX + 1, maxZ + 1}
        };
        for (double[] c : corners) {
            // dy runs from -0.5 to 3.0 in steps of 0.5, which gives 8 particles per corner and 32
            // per call.
            for (double dy = -0.5; dy <= 3.0; dy += 0.5) {
                level.sendParticles(player, particle, true, false, c[0], playerY + dy, c[1], 1, 0, 0, 0, 0);
            }
        }
    }

    // Handle block breaking protection
    @SubscribeEvent
    public void onBlockBreak(PlayerInteractEvent.LeftClickBlock event) {
        // Fires when a block is left-clicked, so cancelling here stops the break before it begins.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        BlockPos pos = event.getPos();
        String dim = getDimensionString(sp.level().dimension().toString());
        // Only X and Z are passed, so a claim protects its whole column regardless of height.
        Claim claim = ClaimManager.getClaimAt(dim, pos.getX(), pos.getZ());

        if (claim != null) {
            int trustLevel = claim.getTrustLevel(sp.getUUID());
            // Any player whose level from getTrustLevel is below 2 is blocked. This handler does
            // not separately check ownership.
            if (trustLevel < 2) {
                sp.sendSystemMessage(Component.literal("§c[ClaimMod] You do not have permission to break blocks in this claim (Requires Trust Level 2).")
                        .withStyle(ChatFormatting.RED));
                event.setCanceled(true);
            }
        }
    }

    // Handle interactions protection and Selection Pos setup
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer sp)) return;

        // The stack comes from the event, so only the hand used for this click is tested, unlike
        // the tick handler, which checks both hands.
        ItemStack item = event.getItemStack();
        String itemLoc = BuiltInRegistries.ITEM.getKey(item.getItem()).toString();
        BlockPos pos = event.getPos();

        // Handle claim tool selection logic
        if (itemLoc.equalsIgnoreCase(ConfigManager.claimTool)) {
            UUID playerId = sp.getUUID();
            ClaimManager.isSelectionExpired(playerId);

            // Without pos1 the click sets pos1. Otherwise it sets pos2, and every later click
            // keeps overwriting pos2 until the selection expires or is cleared.
            int[] p1 = ClaimManager.pos1Map.get(playerId);
            if (p1 == null) {
                ClaimManager.setPos1(playerId, pos.getX(), pos.getZ());
                sp.sendSystemMessage(Component.literal("§a[ClaimMod] Position 1 set to X: " + pos.getX() + ", Z: " + pos.getZ() + " §e(Select Pos 2 within 30s)")
                        .withStyle(ChatFormatting.GREEN));
            } else {
                ClaimManager.setPos2(playerId, pos.getX(), pos.getZ());
                int[] p2 = new int[]{pos.getX(), pos.getZ()};
                
                // Calculate size to display dynamic cost preview!
                int width = Math.abs(p1[0] - p2[0]) + 1;
                int length = Math.abs(p1[1] - p2[1]) + 1;
                int totalArea = width * length;
                int reqLevel = ConfigManager.getRequiredLevel(totalArea);
                // The cost is computed even when reqLevel is -1, but it is only shown in the
                // branch below, where the size is allowed.
                int xpCost = ConfigManager.getXpCostForLevel(reqLevel);

                sp.sendSystemMessage(Component.literal("§a[ClaimMod] Position 2 set to X: " + pos.getX() + ", Z: " + pos.getZ())
                        .withStyle(ChatFormatting.GREEN));
                // A reqLevel of -1 marks an area above every tier. This preview only reports it,
                // and /claim create rejects it again.
                if (reqLevel != -1) {
                    sp.sendSystemMessage(Component.literal("§e[ClaimMod] Bounding Box: " + width + "x" + length + " (" + totalArea + " blocks) | Level: " + reqLevel + " | XP Cost: " + xpCost + " levels. Type §b/claim create §eto confirm §7(Expires in 30s).")
                            .withStyle(ChatFormatting.YELLOW));
                } else {
                    sp.sendSystemMessage(Component.literal("§c[ClaimMod] Area of " + totalArea + " blocks exceeds maximum allowed claim size!")
                            .withStyle(ChatFormatting.RED));
                }
            }
            // Cancelling keeps the tool's own block use from happening, and the return skips the
            // protection check.
            event.setCanceled(true);
            return;
        }

        // Protection check for interactive blocks (chests, buttons, etc.)
        String dim = getDimensionString(sp.level().dimension().toString());
        Claim claim = ClaimManager.getClaimAt(dim, pos.getX(), pos.getZ());

        if (claim != null) {
            int trustLevel = claim.getTrustLevel(sp.getUUID());
            BlockState state = sp.level().getBlockState(pos);
            BlockEntity be = sp.level().getBlockEntity(pos);

            // Any block with a block entity counts as a container, as does any block whose
            // toString contains chest, barrel or shulker.
            boolean isContainer = be != null || 
                    state.getBlock().toString().contains("chest") || 
                    state.getBlock().toString().contains("barrel") ||
                    state.getBlock().toString().contains("shulker");

            // Containers need level 2. Every other right-clicked block in the claim needs level 1,
            // whether or not the block is interactive.
            if (isContainer) {
                if (trustLevel < 2) {
                    sp.sendSystemMessage(Component.literal("§c[ClaimMod] You do not have permission to open containers in this claim (Requires Trust Level 2).")
                            .withStyle(ChatFormatting.RED));
                    event.setCanceled(true);
                }
            } else {
                if (trustLevel < 1) {
                    sp.sendSystemMessage(Component.literal("§c[ClaimMod] You do not have permission to interact in this claim (Requires Trust Level 1).")
                            .withStyle(ChatFormatting.RED));
                    event.setCanceled(true);
                }
            }
        }
    }

    // Prevent attacking entities inside claims without enough trust
    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        // The claim is found from the target's position, not the attacker's, so hitting into a
        // claim from outside is still checked.
        BlockPos pos = event.getTarget().blockPosition();
        String dim = getDimensionString(sp.level().dimension().toString());
        Claim claim = ClaimManager.getClaimAt(dim, pos.getX(), pos.getZ());

        if (claim != null) {
            int trustLevel = claim.getTrustLevel(sp.getUUID());
            if (trustLevel < 2) {
                sp.sendSystemMessage(Component.literal("§c[ClaimMod] You do not have permission to attack entities in this claim (Requires Trust Level 2).")
                        .withStyle(ChatFormatting.RED));
                event.setCanceled(true);
            }
        }
    }

    /**
     * Every executor calls getPlayerOrException, so these commands fail for non-player sources
     * such as the console.
     */
    private void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("claim")
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    ClaimMenu.openMainMenu(player);
                    return 1;
                })
                .then(Commands.literal("pos1")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // Uses the block the player stands on. Unlike the tool, this path does
                            // not call isSelectionExpired first.
                            BlockPos pos = player.blockPosition();
                            ClaimManager.setPos1(player.getUUID(), pos.getX(), pos.getZ());
                            player.sendSystemMessage(Component.literal("§a[ClaimMod] Position 1 set to X: " + pos.getX() + ", Z: " + pos.getZ() + " §e(Select Pos 2 within 30s)")
                                    .withStyle(ChatFormatting.GREEN));
                            return 1;
                        })
                )
                .then(Commands.literal("pos2")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            BlockPos pos = player.blockPosition();
                            // Does not require pos1 to exist. /claim create later rejects a
                            // selection that lacks either point.
                            ClaimManager.setPos2(player.getUUID(), pos.getX(), pos.getZ());
                            player.sendSystemMessage(Component.literal("§a[ClaimMod] Position 2 set to X: " + pos.getX() + ", Z: " + pos.getZ())
                                    .withStyle(ChatFormatting.GREEN));
                            return 1;
                        })
                )
                .then(Commands.literal("create")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            return createClaimFromPositions(player);
                        })
                )
                .then(Commands.literal("remove")
                        .then(Commands.argument("id", IntegerArgumentType.integer(1))
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    int claimId = IntegerArgumentType.getInteger(context, "id");
                                    // Ownership is checked inside removeClaim. Both outcomes
                                    // return 1 and differ only in the message.
                                    if (ClaimManager.removeClaim(claimId, player.getUUID())) {
                                        player.sendSystemMessage(Component.literal("§a[ClaimMod] Claim #" + claimId + " removed successfully.")
                                                .withStyle(ChatFormatting.GREEN));
                                    } else {
                                        player.sendSystemMessage(Component.literal("§c[ClaimMod] Claim #" + claimId + " not found or you do not own it.")
                                                .withStyle(ChatFormatting.RED));
                                    }
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("trust")
                        .then(Commands.argument("target", StringArgumentType.string())
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 3))
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().getPlayerOrException();
                                            String targetName = StringArgumentType.getString(context, "target");
                                            int level = IntegerArgumentType.getInteger(context, "level");

                                            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                                            // The target must be online, because trust is stored
                                            // against their UUID and their current name.
                                            ServerPlayer targetPlayer = server != null ? server.getPlayerList().getPlayerByName(targetName) : null;
                                            if (targetPlayer == null) {
                                                player.sendSystemMessage(Component.literal("§c[ClaimMod] Player " + targetName + " is not online.")
                                                        .withStyle(ChatFormatting.RED));
                                                return 0;
                                            }

                                            List<Claim> claims = ClaimManager.getPlayerClaims(player.getUUID());
                                            if (claims.isEmpty()) {
                                                player.sendSystemMessage(Component.literal("§c[ClaimMod] You do not own any claims.")
                                                        .withStyle(ChatFormatting.RED));
                                                return 0;
                                            }

                                            // Applies the same level to every claim the sender
                                            // owns. There is no per-claim trust command here.
                                            for (Claim c : claims) {
                                                c.setTrustLevel(targetPlayer.getUUID(), targetPlayer.getName().getString(), level);
                                            }
                                            // Saved once after all claims are updated, not once
                                            // per claim.
                                            ClaimManager.saveClaims();

                                            player.sendSystemMessage(Component.literal("§a[ClaimMod] Granted Level " + level + " trust to " + targetName + " in all your claims.")
                                                    .withStyle(ChatFormatting.GREEN));
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.literal("untrust")
                        .then(Commands.argument("target", StringArgumentType.string())
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    String targetName = StringArgumentType.getString(context, "target");

                                    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                                    // The name is resolved through the online player list, else
                                    // through the trusted names stored in each claim.
                                    ServerPlayer targetPlayer = server != null ? server.getPlayerList().getPlayerByName(targetName) : null;
                                    UUID targetUUID = (targetPlayer != null) ? targetPlayer.getUUID() : null;

                                    List<Claim> claims = ClaimManager.getPlayerClaims(player.getUUID());
                                    for (Claim c : claims) {
                                        // A claim where neither lookup finds a UUID is skipped
                                        // silently, and the success message below is still sent.
                                        UUID uuid = (targetUUID != null) ? targetUUID : c.getTrustedUUID(targetName);
                                        if (uuid != null) {
                                            // Trust is removed by writing level 0 together with
                                            // the typed name.
                                            c.setTrustLevel(uuid, targetName, 0);
                                        }
                                    }
                                    ClaimManager.saveClaims();

                                    player.sendSystemMessage(Component.literal("§a[ClaimMod] Removed trust for " + targetName + ".")
                                            .withStyle(ChatFormatting.GREEN));
                                    return 1;
                                })
                        )
                )
        );
    }

    /**
     * Checks run in this order: expiry, both points present, size tier, overlap, then XP. XP is
     * deducted only after every check passes, so a rejected claim costs nothing.
     */
    private int createClaimFromPositions(ServerPlayer player) {
        UUID playerId = player.getUUID();
        if (ClaimManager.isSelectionExpired(playerId)) {
            player.sendSystemMessage(Component.literal("§c[ClaimMod] Position selection expired (30 seconds limit). Please select again.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        int[] p1 = ClaimManager.pos1Map.get(playerId);
        int[] p2 = ClaimManager.pos2Map.get(playerId);

        if (p1 == null || p2 == null) {
            player.sendSystemMessage(Component.literal("§c[ClaimMod] Please select Position 1 and Position 2 first using the Golden Shovel or /claim pos1 & pos2.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Points are normalized so the stored claim always has min <= max on both axes, whichever
        // corner was picked first.
        int minX = Math.min(p1[0], p2[0]);
        int minZ = Math.min(p1[1], p2[1]);
        int maxX = Math.max(p1[0], p2[0]);
        int maxZ = Math.max(p1[1], p2[1]);

        // Inclusive, for example X 3..10 is 8 blocks wide.
        int width = maxX - minX + 1;
        int length = maxZ - minZ + 1;
        int totalBlocks = width * length;
        int reqLevel = ConfigManager.getRequiredLevel(totalBlocks);

        if (reqLevel == -1) {
            // The message names level6MaxBlocks as the size limit.
            player.sendSystemMessage(Component.literal("§c[ClaimMod] Claim size (" + width + "x" + length + " = " + totalBlocks + " blocks) exceeds maximum allowed size of " + ConfigManager.level6MaxBlocks + " blocks.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        String dim = getDimensionString(player.level().dimension().toString());
        // Overlap is tested against the normalized bounds in the player's normalized dimension.
        if (ClaimManager.checkOverlap(dim, minX, minZ, maxX, maxZ)) {
            player.sendSystemMessage(Component.literal("§c[ClaimMod] Selection overlaps with an existing claim!")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        int xpCost = ConfigManager.getXpCostForLevel(reqLevel);
        if (ConfigManager.enableEconomy) {
            // Both values are whole XP levels. When the economy is disabled this branch is skipped
            // entirely and the claim is free.
            if (player.experienceLevel < xpCost) {
                player.sendSystemMessage(Component.literal("§c[ClaimMod] Insufficient XP levels! Required: " + xpCost + " XP levels (You have: " + player.experienceLevel + " XP levels).")
                        .withStyle(ChatFormatting.RED));
                return 0;
            }
            // A negative amount removes levels from the player.
            player.giveExperienceLevels(-xpCost);
        }

        Claim claim = ClaimManager.createClaim(playerId, player.getName().getString(), dim, minX, minZ, maxX, maxZ, reqLevel);
        player.sendSystemMessage(Component.literal("§a[ClaimMod] Successfully created Claim #" + claim.getId() + "! Dimensions: " + width + "x" + length + " (" + totalBlocks + " blocks), Level: " + reqLevel + ", XP Charged: " + (ConfigManager.enableEconomy ? xpCost + " levels" : "0"))
                .withStyle(ChatFormatting.GREEN));

        // Clearing the selection means another /claim create needs a fresh selection.
        ClaimManager.clearSelection(playerId);
        return 1;
    }

    /**
     * Maps a dimension string to minecraft:overworld, minecraft:the_nether or minecraft:the_end.
     */
    public static String getDimensionString(String dim) {
        // A null input falls back to the overworld.
        if (dim == null) return "minecraft:overworld";
        String s = dim.toLowerCase();
        // Matching works on substrings because callers pass the full text of the dimension key.
        // Nether is tested before end. Any other text containing "end" maps to the end, and
        // everything else maps to the overworld.
        if (s.contains("the_nether") || s.contains("nether")) return "minecraft:the_nether";
        if (s.contains("the_end") || s.contains("end")) return "minecraft:the_end";
        return "minecraft:overworld";
    }

    /**
     * Checks for the class by name instead of using ModList. Because Throwable is caught, any
     * failure while loading the class also yields false.
     */
    public static boolean isLoginSystemLoaded() {
        try {
            Class.forName("com.example.loginsystem.LoginSystem");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
