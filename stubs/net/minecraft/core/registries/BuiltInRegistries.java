// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /**
     * Keys come from the Item itself, not a registry.
     */
    public static final Registry<Item> ITEM = Item::getId;

    public interface Registry<T> {
        ResourceLocation getKey(T value);
    }
}
