// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class Block {
    private final ResourceLocation id;

    /**
     * Minecraft's constructor takes block properties, not an id.
     */
    public Block(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
