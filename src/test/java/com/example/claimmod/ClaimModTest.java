/*
 * Runs the mod end to end. Lines for joins, teleports, held items, clicks, ticks and commands go
 * to a Main host through handle, and each test checks the text printed to standard output. loadMod
 * writes a properties file with a free port, a panel password and a level-1 XP cost of 4, then
 * creates the mod and starts the host. Tests share the host, the claims file and ClaimManager's
 * static state, so each uses its own player names and distant coordinates to keep claims apart.
 */
package com.example.claimmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Drives the mod through the console host. Surefire runs in a folder of its own outside the checkout.
class ClaimModTest {
    static Main host = new Main();
    static int port;

    @BeforeAll
    static void loadMod() throws IOException {
        Files.createDirectories(Path.of("config"));
        Files.deleteIfExists(Path.of("config/claimmod_claims.json"));
        // Port 0 asks the system for a free port, and the socket is closed so the panel can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Files.writeString(Path.of("config/claimmod.properties"), "webPanelPort=" + port + "\nwebPanelPassword=secret\nlevel1XpCost=4\n");
        new ClaimMod();
        host.start();
    }

    static String capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The host and the mod report through System.out, so it is swapped for a buffer while the
        // action runs and restored afterwards.
        System.setOut(new PrintStream(buffer, true));
        action.run();
        System.setOut(out);
        return buffer.toString();
    }

    static String run(String... lines) {
        return capture(() -> List.of(lines).forEach(host::handle));
    }

    static void expect(String line, String expected) {
        String out = run(line);
        assertTrue(out.contains(expected), out);
    }

    // A 10x10 claim from (x, z), with XP to pay for it; answers its id.
    static int claim(String owner, int x, int z) {
        // xp 100 covers any cost; the corners are 9 apart, so the inclusive claim is 10x10, 100
        // blocks, level 1.
        String out = run("join " + owner, owner + " xp 100", owner + " tp " + x + " 64 " + z, owner + " /claim pos1",
                owner + " tp " + (x + 9) + " 64 " + (z + 9), owner + " /claim pos2", owner + " /claim create");
        // (?s) lets .* span lines, leaving the digits between Claim # and !; with no match, the
        // whole output reaches parseInt, which throws.
        return Integer.parseInt(out.replaceAll("(?s).*Claim #(\\d+)!.*", "$1"));
    }

    @Test
    void posCommandsTakeTheBlockUnderThePlayer() {
        run("join Walker", "Walker tp 10.7 64 -3.2");
        // Coordinates are floored, so -3.2 becomes -4, not -3.
        expect("Walker /claim pos2", "Position 2 set to X: 10, Z: -4");
    }

    @Test
    void claimToolSelectsWithPreviewAndExpires() {
        run("join Tool", "Tool hold minecraft:golden_shovel");
        expect("Tool rightclick 1000 64 1000", "Position 1 set to X: 1000, Z: 1000");
        // 1000..1015 is 16 blocks a side, 256 blocks, exactly the level-1 limit, at the cost of 4
        // set in the file.
        expect("Tool rightclick 1015 64 1015", "16x16 (256 blocks) | Level: 1 | XP Cost: 4 levels");
        // One more row makes 272 blocks, past 256, so level 2 at the default cost of 10.
        expect("Tool rightclick 1015 64 1016", "16x17 (272 blocks) | Level: 2 | XP Cost: 10 levels");
        expect("Tool rightclick 1100 64 1099", "Area of 10100 blocks exceeds maximum allowed claim size!");
        ClaimManager.selectionTimes.replaceAll((player, time) -> time - 31_000);
        expect("Tool rightclick 1000 64 1000", "Position 1 set");
    }

    @Test
    void createChecksSizeOverlapXpAndExpiry() {
        claim("Maker", 2000, 2000);
        // pos1 is taken at 2009, 2009, where claim() left the player, which is a corner block of
        // the existing claim.
        run("Maker xp 3", "Maker /claim pos1", "Maker tp 2020 64 2020", "Maker /claim pos2");
        expect("Maker /claim create", "Selection overlaps with an existing claim!");
        // 2010..2020 by 2000..2020 is 11x21, 231 blocks, level 1 at a cost of 4, one more than the
        // 3 levels the player has.
        run("Maker tp 2010 64 2000", "Maker /claim pos1");
        expect("Maker /claim create", "Insufficient XP levels! Required: 4 XP levels (You have: 3");
        // 2020..2120 on each axis is 101x101, 10201 blocks, past every level.
        run("Maker tp 2120 64 2120", "Maker /claim pos1");
        expect("Maker /claim create", "exceeds maximum allowed size of 10000 blocks.");
        ClaimManager.selectionTimes.replaceAll((player, time) -> time - 31_000);
        expect("Maker /claim create", "Position selection expired");
        expect("Maker /claim create", "Please select Position 1 and Position 2 first");
    }

    @Test
    void onlyTheOwnerRemovesAClaim() {
        int id = claim("Owner", 3000, 3000);
        run("join Other");
        expect("Other /claim remove " + id, "not found or you do not own it.");
        expect("Owner /claim remove " + id, "Claim #" + id + " removed successfully.");
    }

    @Test
    void trustLevelsGuardTheClaim() {
        claim("Lord", 4000, 4000);
        run("join Guest", "setblock 4001 64 4001 minecraft:chest", "setblock 4002 64 4002 minecraft:furnace entity");
        // Level 1 allows plain right-clicks, but not the chest, which asks for level 2, and not
        // attacks; level 2 allows the rest.
        expect("Guest rightclick 4005 64 4005", "cancelled");
        expect("Lord /claim trust Guest 1", "Granted Level 1 trust to Guest");
        expect("Guest rightclick 4005 64 4005", "allowed");
        expect("Guest rightclick 4001 64 4001", "Requires Trust Level 2");
        expect("Guest attack 4005 64 4005", "cancelled");
        run("Lord /claim trust Guest 2");
        expect("Guest rightclick 4002 64 4002", "allowed");
        expect("Guest leftclick 4005 64 4005", "allowed");
        expect("Guest attack 4005 64 4005", "allowed");
        run("Lord /claim untrust Guest");
        expect("Guest leftclick 4005 64 4005", "cancelled");
        run("Lord /claim trust Guest 2", "Guest leave", "Lord /claim untrust guest", "join Guest");
        expect("Guest leftclick 4005 64 4005", "cancelled");
        expect("Lord leftclick 4005 64 4005", "allowed");
        expect("Lord /claim trust Nobody 2", "Player Nobody is not online.");
    }

    @Test
    void outlinesShowWhileHoldingTheTool() {
        claim("Painter", 6000, 6000);
        run("Painter hold minecraft:golden_shovel offhand", "Painter tp 6050 64 6050");
        // The outline runs to 6010, one past the last claimed block 6009.
        expect("Painter tick", "76 particles #00D2FF x 6000..6010 z 6000..6010");
        run("Painter /claim pos1", "Painter tp 6050 64 6050 the_nether");
        // Holding the tool in the offhand shows the one-block pos1 selection in the nether, and
        // the newline ends the expected line right after it.
        expect("Painter tick", "Painter tick: 40 particles #FFDD00 x 6050..6051 z 6050..6051\n");
        run("Painter hold minecraft:air offhand");
        expect("Painter tick", "no particles");
    }

    @Test
    void menuListsClaimsThatSurviveARestart() {
        int id = claim("Keeper", 7000, 7000);
        run("join Friend", "Keeper /claim trust Friend 3");
        // Reloads the list from the file, as a restart would, so the menu line shows that the
        // level and the trusted name were saved.
        ClaimManager.loadClaims();
        expect("Keeper /claim", "Claim #" + id + " | minecraft:overworld | (7000, 7000) to (7009, 7009) | 10x10 (100 blocks) | Level: 1 | Trusted: Friend (3)");
        assertEquals(id + 1, claim("Keeper", 7100, 7100));
    }

    static HttpResponse<String> web(String path, String password, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(("admin:" + password).getBytes()));
        if (form != null) request.POST(HttpRequest.BodyPublishers.ofString(form));
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void webPanelOnTheConfiguredPortListsAndRemovesClaimsAndStopsWithTheServer() throws Exception {
        String config = Files.readString(Path.of("config/claimmod.properties"));
        assertTrue(config.contains("level1XpCost=4") && config.contains("level6MaxBlocks=10000"), config);
        int id = claim("Seller", 8000, 8000);
        assertTrue(web("/", "wrong", null).headers().firstValue("WWW-Authenticate").isPresent());
        String page = web("/", "secret", null).body();
        assertTrue(page.contains("<tr><td>" + id + "</td><td>Seller</td>"), page);
        // The body is what the page's form sends; 303 comes back whether or not a claim matched,
        // so the next line checks the removal.
        assertEquals(303, web("/remove", "secret", "id=" + id).statusCode());
        expect("Seller /claim", "You do not own any claims.");

        host.stop();
        host = new Main("loginsystem");
        // After the first host stops, a new one started with a loginsystem argument must report
        // it, and the failed connection shows the panel went down.
        assertTrue(capture(host::start).contains("LoginSystem detected"));
        assertThrows(IOException.class, () -> web("/", "secret", null));
    }

    @Test
    void publicHelpers() {
        assertEquals("minecraft:the_nether", ClaimMod.getDimensionString("ResourceKey[minecraft:dimension / minecraft:the_nether]"));
        assertFalse(ClaimMod.isLoginSystemLoaded());
    }
}
