/*
 * Keeps every claim in one static in-memory list saved as pretty-printed JSON in
 * config/claimmod_claims.json, and tracks each player's two selection corners with the time of the
 * last change. Setting either corner restarts the 30-second window; isSelectionExpired checks that
 * window and clears both corners once it has passed. createClaim and removeClaim write the whole
 * list back through saveClaims after each change, while loadClaims replaces the list from the
 * file. getClaimAt and checkOverlap share one rectangle test limited to a dimension.
 */
package com.example.claimmod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClaimManager {
    private static final Path CLAIMS_FILE = Paths.get("config", "claimmod_claims.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final long SELECTION_TIMEOUT_MS = 30_000;

    // Selection corners as {x, z}, and when each selection last changed.
    public static final Map<UUID, int[]> pos1Map = new HashMap<>();
    public static final Map<UUID, int[]> pos2Map = new HashMap<>();
    static final Map<UUID, Long> selectionTimes = new HashMap<>();

    // The web panel removes claims from its own thread.
    private static final List<Claim> claims = new CopyOnWriteArrayList<>();

    public static void setPos1(UUID player, int x, int z) {
        pos1Map.put(player, new int[]{x, z});
        selectionTimes.put(player, System.currentTimeMillis());
    }

    public static void setPos2(UUID player, int x, int z) {
        pos2Map.put(player, new int[]{x, z});
        selectionTimes.put(player, System.currentTimeMillis());
    }

    // Clears a selection older than 30 seconds.
    public static boolean isSelectionExpired(UUID player) {
        Long time = selectionTimes.get(player);
        // No recorded time means not expired, and a selection exactly 30 000 ms old still counts
        // as live.
        if (time == null || System.currentTimeMillis() - time <= SELECTION_TIMEOUT_MS) return false;
        clearSelection(player);
        return true;
    }

    public static void clearSelection(UUID player) {
        pos1Map.remove(player);
        pos2Map.remove(player);
        selectionTimes.remove(player);
    }

    public static Claim createClaim(UUID owner, String ownerName, String dimension, int minX, int minZ, int maxX, int maxZ, int level) {
        // The new id is one past the highest present, or 1 for an empty list, so the top id comes
        // back after removal: with ids 1, 2, 3 and claim 3 removed, the next is 3.
        int id = claims.stream().mapToInt(Claim::getId).max().orElse(0) + 1;
        Claim claim = new Claim(id, owner, ownerName, dimension, minX, minZ, maxX, maxZ, level);
        claims.add(claim);
        saveClaims();
        return claim;
    }

    public static Claim getClaimAt(String dimension, int x, int z) {
        return findOverlapping(dimension, x, z, x, z);
    }

    public static boolean checkOverlap(String dimension, int minX, int minZ, int maxX, int maxZ) {
        return findOverlapping(dimension, minX, minZ, maxX, maxZ) != null;
    }

    // Inclusive bounds: sharing an edge block counts as overlap.
    private static Claim findOverlapping(String dimension, int minX, int minZ, int maxX, int maxZ) {
        for (Claim c : claims) {
            // Dimensions compare ignoring case. x ranges 0..9 and 9..20 meet at block 9, so if z
            // overlaps too, the first such claim in list order is returned.
            if (c.getDimension().equalsIgnoreCase(dimension) && minX <= c.getMaxX() && maxX >= c.getMinX() && minZ <= c.getMaxZ() && maxZ >= c.getMinZ()) {
                return c;
            }
        }
        return null;
    }

    public static List<Claim> getPlayerClaims(UUID owner) {
        return claims.stream().filter(c -> c.isOwner(owner)).toList();
    }

    public static List<Claim> getAllClaims() {
        // An unmodifiable snapshot, so callers can loop over it while another thread removes
        // claims.
        return List.copyOf(claims);
    }

    public static boolean removeClaim(int id, UUID player) {
        // Both the id and the owner must match; a wrong owner removes nothing, returns false and
        // skips the save.
        boolean removed = claims.removeIf(c -> c.getId() == id && c.isOwner(player));
        if (removed) saveClaims();
        return removed;
    }

    public static void loadClaims() {
        // The list is cleared first, so a missing or unparsable file leaves it empty.
        claims.clear();
        if (!Files.exists(CLAIMS_FILE)) return;
        try (Reader reader = Files.newBufferedReader(CLAIMS_FILE)) {
            Claim[] loaded = GSON.fromJson(reader, Claim[].class);
            if (loaded != null) claims.addAll(List.of(loaded));
        } catch (IOException | JsonParseException e) {
            System.out.println("[ClaimMod] Failed to load claims: " + e);
        }
    }

    /**
     * Synchronized so that two callers on different threads never write the file at the same time.
     */
    public static synchronized void saveClaims() {
        try {
            Files.createDirectories(CLAIMS_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CLAIMS_FILE)) {
                GSON.toJson(claims.toArray(new Claim[0]), writer);
            }
        } catch (IOException e) {
            System.out.println("[ClaimMod] Failed to save claims: " + e);
        }
    }
}
