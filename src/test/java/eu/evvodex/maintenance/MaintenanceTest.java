/*
 * Runs the plugin end to end: each test writes a config.yml into a fresh temporary plugins folder,
 * builds a Server that loads the plugin named by plugin.yml on the test classpath, feeds it
 * console lines and checks what it printed. start must come first, since run uses the server it
 * builds. Both drain the shared buffer, so each returns only the output since the previous call.
 */
package eu.evvodex.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin from its plugin.yml on the stand-in server and drives it with console lines. */
class MaintenanceTest {
    static final String P = "§8[§cMaintenance§8] ";
    static final String ON = P + "§aMaintenance is now on.\n";
    static final String REFUSED = " may not log in: §6§lMy Server\n\n§cThe server is in maintenance.\n\n§7Please come back later.\n§ewww.example.com";
    @TempDir
    Path dir;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    Path config() {
        return dir.resolve("Maintenance/config.yml");
    }

    /**
     * The file is written before the server exists because the plugin reads it while load enables
     * it; an empty string leaves every key to the bundled defaults.
     */
    String start(String config, String... lines) throws Exception {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), config);
        server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), dir.toFile());
        server.load(getClass().getClassLoader());
        return run(lines);
    }

    /**
     * Server.line prints failures as Error lines instead of throwing, so a broken step shows up
     * only in the returned text.
     */
    String run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    @Test
    void enableWritesEveryDefaultUnderTheHeader() throws Exception {
        assertTrue(start("").contains("Maintenance v1.0 enabled"));
        String saved = Files.readString(config());
        assertTrue(saved.startsWith("# Maintenance Config 2020 by ExampleDev // plugin version 1.0\n"));
        // Every non-comment line of the bundled defaults must reappear verbatim in the saved file;
        // the line itself is the failure message.
        new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8).lines()
                .filter(line -> !line.startsWith("#")).forEach(line -> assertTrue(saved.contains(line + "\n"), line));
    }

    @Test
    void invalidServerSystemDisablesThePlugin() throws Exception {
        // The plugin rejects paper and disables itself while enabling, so no handler runs: Bob
        // joins, the ping keeps the server's MOTD and the command is refused.
        String text = start("ServerSystem: paper\nActive: true\n", "join Bob", "ping", "maintenance");
        assertTrue(text.contains("§eServerSystem:paper §cis Invalid!"));
        assertTrue(text.endsWith("Bob joined\nMOTD: A Minecraft Server\nCommand refused: Maintenance is disabled\n"));
    }

    @Test
    void toggleNeedsThePermissionAndKicksAllButOpsHoldingTheAction() throws Exception {
        // Bob may toggle yet is kicked with Carl, while Alice, an op, stays online.
        String text = start("", "join Alice op", "join Bob maintenance.*", "join Carl", "as Carl /maintenance", "as Bob /maintenance");
        assertTrue(text.contains("Carl hears BLOCK_NOTE_BLOCK_BASS\nCarl is sent: " + P + "§cYou have no permission!"));
        assertTrue(text.contains("Bob is sent: " + ON + "Bob is kicked: " + P + "§cThe server is now in maintenance.\nCarl is kicked"));
        assertTrue(Files.readString(config()).contains("Active: true"));
        assertTrue(run("as Alice /maintenance").startsWith("Alice is sent: " + P + "§cMaintenance is now off.\nAlice hears BLOCK_ANVIL_BREAK"));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        start("", "join Alice op");
        // The file is changed behind the plugin's back; only reload makes the ping show the
        // maintenance MOTD.
        Files.writeString(config(), Files.readString(config()).replace("Active: false", "Active: true"));
        assertTrue(run("as Alice /maintenance reload", "ping").contains("§aConfig Reladed!\nMOTD: §6My Server §8- §cMaintenance\n§7Please come back later."));
    }

    @Test
    void vanillaToggleIsForOpsAndTheWhitelistFollows() throws Exception {
        // In vanilla mode maintenance.* is not enough to toggle, three arguments get the plugin's
        // own usage message, and the whitelist keeps Carl out until the second toggle.
        String text = start("ServerSystem: vanilla\n", "join Alice op", "join Bob maintenance.*", "as Bob /maintenance",
                "as Alice /maintenance a b c", "as Alice /maintenance", "join Carl");
        assertTrue(text.contains("Bob is sent: " + P + "§cYou have no permission!"));
        assertTrue(text.contains("Alice is sent: §8[§cMaintenance§8]§cPlease use </maintenance [add] [player]>\nAlice is sent: " + ON));
        assertTrue(text.endsWith("Carl" + REFUSED + "\n"));
        assertTrue(run("as Alice /maintenance", "join Carl").endsWith("Carl joined\n"));
    }

    @Test
    void consoleTogglesAndAddWhitelistsInVanillaMode() throws Exception {
        // VANILLA in capitals counts too; a non-op may not add, the console toggles on, and
        // Alice's add lets Carl past the whitelist while Dave stays out.
        String text = start("ServerSystem: VANILLA\n", "join Bob", "as Bob /maintenance add Carl", "maintenance", "join Alice op",
                "as Alice /maintenance add Carl", "join Carl", "join Dave");
        assertTrue(text.contains("no permission!\n" + ON));
        assertTrue(text.contains("Carl joined") && text.contains("Dave may not log in"));
        assertEquals(P + "§cMaintenance is now off.\nDave joined\n", run("maintenance", "join Dave"));
    }

    @Test
    void consoleToggleInSpigotModeAndUsageOnlyForArguments() throws Exception {
        // The bare toggle works from the console; only maintenance x gets the usage line, which
        // the server prints with <command> replaced after onCommand returns false.
        assertTrue(start("", "maintenance", "maintenance x").endsWith(ON + "/maintenance [reload | add <player>]\n"));
        assertTrue(Files.readString(config()).contains("Active: true"));
    }

    @Test
    void loginGateWhileActive() throws Exception {
        // Holding maintenance.actions.join is enough to get in while maintenance is active.
        String text = start("Active: true\n", "join Bob", "join Carl maintenance.actions.join");
        assertTrue(text.contains("Bob" + REFUSED + "\nCarl joined\n"));
    }

    @Test
    void joinWhileActiveSendsTheMessageAndSetsCreative() throws Exception {
        // The nested key turns on the creative game mode for players who join during maintenance.
        String text = start("Active: true\nMaintenance:\n  Settings:\n    maintenanceGamemodeJoin: true\n", "join Alice op");
        assertTrue(text.endsWith("Alice is sent: " + P + "§7Welcome Alice, the server is in maintenance.\n"
                + "Alice is now in game mode CREATIVE\n"));
    }

    @Test
    void pingShowsTheMaintenanceMotdOnlyWhileActive() throws Exception {
        String text = start("", "ping", "maintenance", "ping");
        assertTrue(text.contains("MOTD: A Minecraft Server\n" + ON));
        assertTrue(text.endsWith("MOTD: §6My Server §8- §cMaintenance\n§7Please come back later.\n"));
    }

    @Test
    void whitelistCommandRunsMaintenanceInVanillaMode() throws Exception {
        // No unknown-command line follows the notice, so the plugin cancelled /whitelist before
        // the server could dispatch it.
        assertTrue(start("ServerSystem: VANILLA\n", "join Alice op", "as Alice /whitelist add Bob").endsWith("Alice is sent: " + ON
                + "Alice hears BLOCK_ANVIL_USE\nAlice is sent: §7§oPlease dont use /whitelist use /maintenance instead!\n"));
    }

    @Test
    void tabCompletionOffersAddOnlyInVanillaMode() throws Exception {
        // A tab with no argument reaches the completer as a single empty string.
        assertTrue(start("", "join Alice op", "tab Alice maintenance").endsWith("Completions: [reload]\n"));
        assertTrue(start("ServerSystem: VANILLA\n", "join Alice op", "tab Alice maintenance").endsWith("Completions: [add, reload]\n"));
    }
}
