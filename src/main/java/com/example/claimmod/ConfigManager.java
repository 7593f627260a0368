/*
 * Holds the mod's settings as public static fields with defaults and syncs them with
 * config/claimmod.properties. loadConfig reads the file if present and sets, by reflection, each
 * field whose name is a key. It then writes every field back, so the file ends up listing all keys
 * with their current values. getRequiredLevel turns a claim area into a level from 1 to 6, and
 * getXpCostForLevel turns a level into its XP price.
 */
package com.example.claimmod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class ConfigManager {
    private static final Path CONFIG_FILE = Paths.get("config", "claimmod.properties");

    // Each public static field is a key of the config file, under its own name.
    public static String claimTool = "minecraft:golden_shovel";
    public static boolean enableEconomy = true;
    public static boolean enableWebPanel = true;
    public static int webPanelPort = 8085;
    public static String webPanelPassword = "changeme";

    public static int level1MaxBlocks = 256;
    public static int level2MaxBlocks = 1024;
    public static int level3MaxBlocks = 2304;
    public static int level4MaxBlocks = 4096;
    public static int level5MaxBlocks = 6400;
    public static int level6MaxBlocks = 10000;

    public static int level1XpCost = 5;
    public static int level2XpCost = 10;
    public static int level3XpCost = 15;
    public static int level4XpCost = 20;
    public static int level5XpCost = 25;
    public static int level6XpCost = 30;

    public static void loadConfig() {
        Properties props = new Properties();
        try {
            if (Files.exists(CONFIG_FILE)) {
                try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                    props.load(reader);
                }
            }
            // A missing key keeps its default, and the file is written back with every key.
            for (Field field : ConfigManager.class.getFields()) {
                String value = props.getProperty(field.getName());
                if (value != null) {
                    value = value.trim();
                    Class<?> type = field.getType();
                    // Only int and boolean fields are converted; other fields take the string.
                    // Boolean.valueOf gives false for anything but true in any case. A bad int
                    // throws, which ends the loop, so later keys keep their defaults and the file
                    // is not rewritten.
                    field.set(null, type == int.class ? Integer.valueOf(value) : type == boolean.class ? Boolean.valueOf(value) : value);
                }
                props.setProperty(field.getName(), String.valueOf(field.get(null)));
            }
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                props.store(writer, "ClaimMod configuration");
            }
        } catch (IOException | ReflectiveOperationException | NumberFormatException e) {
            System.out.println("[ClaimMod] Failed to load config: " + e);
        }
    }

    public static int getRequiredLevel(int area) {
        int[] max = {level1MaxBlocks, level2MaxBlocks, level3MaxBlocks, level4MaxBlocks, level5MaxBlocks, level6MaxBlocks};
        for (int i = 0; i < max.length; i++) {
            // The first level whose limit covers the area wins: with the defaults, 256 gives 1,
            // 272 gives 2, and 10100 passes all six limits and gives -1.
            if (area <= max[i]) return i + 1;
        }
        return -1;
    }

    // 0 outside levels 1-6, as for -1, a too large area.
    public static int getXpCostForLevel(int level) {
        int[] costs = {level1XpCost, level2XpCost, level3XpCost, level4XpCost, level5XpCost, level6XpCost};
        return level >= 1 && level <= costs.length ? costs[level - 1] : 0;
    }
}
