// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceLocation dimension) {
        super(dimension);
    }

    /**
     * This stub records one colour, x and z entry per call and ignores count, spread and speed. It
     * also skips Minecraft's distance check before sending.
     */
    public boolean sendParticles(ServerPlayer player, DustParticleOptions particle, boolean overrideLimiter, boolean alwaysShow,
                                 double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.level() != this) return false;
        player.particles.add(new double[]{particle.color(), x, z});
        return true;
    }
}
