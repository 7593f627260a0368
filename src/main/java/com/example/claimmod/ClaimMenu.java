/*
 * Sends the calling player a header, then one line per owned claim with its corners, size, level
 * and trusted players, then a list of the /claim subcommands. With no claims, a single notice
 * replaces the claim lines.
 */
package com.example.claimmod;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ClaimMenu {
    // The player's claims, then the /claim subcommands, as chat lines.
    public static void openMainMenu(ServerPlayer player) {
        player.sendSystemMessage(Component.literal("§6[ClaimMod] ===== Your Claims =====").withStyle(ChatFormatting.GOLD));
        List<Claim> claims = ClaimManager.getPlayerClaims(player.getUUID());
        if (claims.isEmpty()) {
            player.sendSystemMessage(Component.literal("§7[ClaimMod] You do not own any claims.").withStyle(ChatFormatting.GRAY));
        }
        for (Claim c : claims) {
            // Bounds are inclusive, so corners 7000 and 7009 give a width of 10, and a 10x10 claim
            // shows as 100 blocks.
            int width = c.getMaxX() - c.getMinX() + 1;
            int length = c.getMaxZ() - c.getMinZ() + 1;
            player.sendSystemMessage(Component.literal("§e[ClaimMod] Claim #" + c.getId() + " | " + c.getDimension()
                    + " | (" + c.getMinX() + ", " + c.getMinZ() + ") to (" + c.getMaxX() + ", " + c.getMaxZ() + ") | "
                    + width + "x" + length + " (" + width * length + " blocks) | Level: " + c.getLevel()
                    + " | Trusted: " + c.getTrustedList()).withStyle(ChatFormatting.YELLOW));
        }
        player.sendSystemMessage(Component.literal("§6[ClaimMod] Commands: §b/claim pos1§7, §b/claim pos2§7, §b/claim create§7, "
                + "§b/claim remove <id>§7, §b/claim trust <player> <1-3>§7, §b/claim untrust <player>").withStyle(ChatFormatting.GOLD));
    }
}
