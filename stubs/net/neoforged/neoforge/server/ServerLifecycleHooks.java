// Stand-in for NeoForge's ServerLifecycleHooks.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }

    /**
     * Null until setCurrentServer runs; NeoForge sets it during server startup.
     */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
