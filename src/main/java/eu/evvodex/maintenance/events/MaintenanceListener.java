/*
 * Applies maintenance state to logins, joins and server-list pings. The config is read on every
 * event, so toggles and reloads take effect at once. In vanilla mode blocking relies on the server
 * whitelist set by MaintenanceCommand, and this class only replaces the whitelist kick message.
 * Otherwise, while Active is true, it refuses logins itself to players without the "join"
 * permission. Messages come from config strings with & turned into §.
 */
package eu.evvodex.maintenance.events;

import eu.evvodex.maintenance.Maintenance;
import eu.evvodex.maintenance.utils.Data;
import eu.evvodex.maintenance.utils.PermType;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;

public class MaintenanceListener implements Listener {

    private final Data data;
    private final Maintenance plugin;

    public MaintenanceListener(Maintenance plugin) {
        this.plugin = plugin;
        this.data = plugin.getData();
        plugin.setListener(this);
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        Player p = e.getPlayer();

        if (plugin.isVanilla()) {
            // Only whitelist kicks are rewritten, and Active is not checked, since the whitelist
            // itself carries the state.
            if (e.getResult().equals(PlayerLoginEvent.Result.KICK_WHITELIST)) {
                String servername = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.servername");
                String mainMessage = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.mainMessage");
                String secondMessage = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.secondMessage");
                String website = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.website");

                // Layout is servername, blank line, mainMessage, blank line, secondMessage, then
                // website on the next line. A missing key is joined in as the text "null".
                String message = servername + "\n\n" + mainMessage + "\n\n" + secondMessage + "\n" + website;

                // Every & becomes a colour sign, including ones meant literally.
                message = message.replace("&", "§");

                // Disallowing with KICK_OTHER and the custom text replaces the server's own
                // whitelist message.
                e.disallow(PlayerLoginEvent.Result.KICK_OTHER, message);
            }
        } else {
            // Permission mode: outside maintenance every login passes untouched.
            if (plugin.getConfig().getBoolean("Active")) {

                if (!PermType.hasPermission(p, "join", PermType.ACTIONS)) {

                    String servername = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.servername");
                    String mainMessage = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.mainMessage");
                    String secondMessage = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.secondMessage");
                    String website = plugin.getConfig().getString("Maintenance.Messages.maintenanceLoginMessages.website");

                    String message = servername + "\n\n" + mainMessage + "\n\n" + secondMessage + "\n" + website;

                    message = message.replace("&", "§");

                    e.disallow(PlayerLoginEvent.Result.KICK_OTHER, message);
                }

            }
        }

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Runs in both modes, so anyone who got past login during maintenance gets the notice and
        // the gamemode change.
        if (plugin.getConfig().getBoolean("Active")) {
            if (plugin.getConfig().getBoolean("Maintenance.Settings.maintenanceMessage")) {
                String message = plugin.getConfig().getString("Maintenance.Messages.maintenanceJoinMessage");

                // Placeholders are replaced after the & translation, so an & inside the prefix or
                // the player name is left as is.
                message = message.replace("&", "§");
                message = message.replace("%prefix%", data.getPluginPrefix());
                message = message.replace("%player%", e.getPlayer().getName());

                e.getPlayer().sendMessage(message);

            }
            if (plugin.getConfig().getBoolean("Maintenance.Settings.maintenanceGamemodeJoin")) {
                // Switches every player who joins during maintenance to creative when the setting
                // is on.
                e.getPlayer().setGameMode(GameMode.CREATIVE);
            }

        }
    }

    @EventHandler
    public void onPing(ServerListPingEvent e) {
        // When maintenance is off, the server's normal MOTD is left alone.
        if (plugin.getConfig().getBoolean("Active")) {

            String line1 = plugin.getConfig().getString("Maintenance.Messages.maintenanceMOTDMessages.line1");
            String line2 = plugin.getConfig().getString("Maintenance.Messages.maintenanceMOTDMessages.line2");

            // The newline splits the MOTD into its two display lines.
            String message = line1 + "\n" + line2;

            message = message.replace("&", "§");

            e.setMotd(message);
        }

    }
}
