/*
 * Holds one claim: a rectangle of block columns in one dimension, its owner's UUID and name, its
 * level, and a trust table for other players. getTrustLevel ranks the owner as 3 without any table
 * entry, and anyone absent as 0. The table is two maps keyed by UUID, one for levels and one for
 * display names. setTrustLevel always changes both maps together, so getTrustedList and
 * getTrustedUUID can look up one from the other.
 */
package com.example.claimmod;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

public class Claim {
    private final int id;
    private final UUID owner;
    private final String ownerName;
    private final String dimension;
    // Inclusive block coordinates.
    private final int minX;
    private final int minZ;
    private final int maxX;
    private final int maxZ;
    private final int level;
    private final Map<UUID, Integer> trusted = new HashMap<>();
    private final Map<UUID, String> trustedNames = new HashMap<>();

    public Claim(int id, UUID owner, String ownerName, String dimension, int minX, int minZ, int maxX, int maxZ, int level) {
        this.id = id;
        this.owner = owner;
        this.ownerName = ownerName;
        this.dimension = dimension;
        this.minX = minX;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxZ = maxZ;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getDimension() {
        return dimension;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxZ() {
        return maxZ;
    }

    public int getLevel() {
        return level;
    }

    public boolean isOwner(UUID uuid) {
        return owner.equals(uuid);
    }

    public int getTrustLevel(UUID uuid) {
        return isOwner(uuid) ? 3 : trusted.getOrDefault(uuid, 0);
    }

    public void setTrustLevel(UUID uuid, String name, int trustLevel) {
        // A level of 0 or below means untrusted, so the entry is dropped rather than kept as 0,
        // which getTrustLevel reports anyway.
        if (trustLevel <= 0) {
            trusted.remove(uuid);
            trustedNames.remove(uuid);
        } else {
            trusted.put(uuid, trustLevel);
            trustedNames.put(uuid, name);
        }
    }

    public UUID getTrustedUUID(String name) {
        for (Map.Entry<UUID, String> entry : trustedNames.entrySet()) {
            // Names compare ignoring case, so guest finds Guest; if two entries share a name, the
            // first in HashMap order wins.
            if (name.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public String getTrustedList() {
        StringJoiner list = new StringJoiner(", ");
        trusted.forEach((uuid, trustLevel) -> list.add(trustedNames.get(uuid) + " (" + trustLevel + ")"));
        // An empty table prints none instead of an empty string, and the entries come in HashMap
        // order.
        return trusted.isEmpty() ? "none" : list.toString();
    }
}
