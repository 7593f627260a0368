// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;

public class PlayerList {
    private final Map<String, ServerPlayer> players = new HashMap<>();

    /**
     * Minecraft has no such method; players join through placeNewPlayer.
     */
    public void add(ServerPlayer player) {
        players.put(player.getName().getString().toLowerCase(), player);
    }

    public void remove(ServerPlayer player) {
        players.values().remove(player);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.get(name.toLowerCase());
    }
}
