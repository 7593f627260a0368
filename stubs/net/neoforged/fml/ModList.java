// Stand-in for NeoForge's ModList.
package net.neoforged.fml;

import java.util.List;

public class ModList {
    private static ModList instance;
    private final List<String> modIds;

    private ModList(List<String> modIds) {
        this.modIds = modIds;
    }

    public static void setLoaded(String... modIds) {
        instance = new ModList(List.of(modIds));
    }

    /**
     * Null until setLoaded runs; NeoForge fills it while loading mods.
     */
    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
