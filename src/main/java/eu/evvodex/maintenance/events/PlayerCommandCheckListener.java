/*
 * In vanilla mode, replaces a player's /whitelist with /maintenance, so the server whitelist and
 * the Active flag stay in step.
 */
package eu.evvodex.maintenance.events;

import eu.evvodex.maintenance.Maintenance;

import java.util.Locale;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandCheckListener implements Listener {

    private final Maintenance maintenance;

    public PlayerCommandCheckListener(Maintenance plugin) {
        this.maintenance = plugin;
        plugin.setListener(this);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        // Lowercases, drops the leading slash and splits on spaces. For example, "/Whitelist on"
        // gives ["whitelist", "on"], and only the first element is checked.
        String[] command = event.getMessage().toLowerCase(Locale.ROOT).substring(1).split(" ");

        // In vanilla mode /whitelist is redirected to /maintenance
        if (maintenance.isVanilla()) {
            if (command[0].equalsIgnoreCase("whitelist")) {
                event.setCancelled(true);
                // Runs as the player, so MaintenanceCommand's op check applies. For an op this
                // toggles maintenance whatever arguments were typed after /whitelist.
                event.getPlayer().performCommand("maintenance");
                event.getPlayer().sendMessage("§7§oPlease dont use /whitelist use /maintenance instead!");
            }
        }

    }

}
