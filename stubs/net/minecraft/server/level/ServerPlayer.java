// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerPlayer extends Player {
    public final List<double[]> particles = new ArrayList<>(); // {colour, x, z}

    public ServerPlayer(String name, UUID uuid, ServerLevel level) {
        super(name, uuid, level);
    }

    /**
     * Prints to standard output, tagged with the player's name, instead of sending chat to the
     * client.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }
}
