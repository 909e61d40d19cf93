/*
 * Handles /maintenance by flipping the "Active" config flag and kicking players when maintenance
 * turns on. In vanilla mode only ops may toggle, each toggle also switches the server whitelist,
 * and "add <player>" whitelists a name. Otherwise a PermType check gates toggling and "reload".
 * The console can only toggle. Each toggle saves the config, and the listeners read the flag on
 * every event.
 */
package eu.evvodex.maintenance.commands;

import eu.evvodex.maintenance.Maintenance;
import eu.evvodex.maintenance.utils.Data;
import eu.evvodex.maintenance.utils.PermType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MaintenanceCommand implements CommandExecutor, TabCompleter {

    private final Data data;
    private final Maintenance plugin;

    public MaintenanceCommand(Maintenance plugin) {
        this.plugin = plugin;
        this.data = plugin.getData();
        // One object serves as both executor and tab completer.
        plugin.setCommand("maintenance", this, this);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String arg, String[] args) {
        if (cmd.getName().equalsIgnoreCase("maintenance")) {
            List<String> results = new ArrayList<>();
            // Only the first argument is completed, and "add" is offered only in vanilla mode.
            // Returning null lets Bukkit fall back to its default player-name completion.
            if (args.length == 1) {
                if (plugin.isVanilla()) {
                    results.add("add");
                }
                results.add("reload");
                return results;
            }
        }
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (plugin.isVanilla()) {
                if (args.length == 0) {
                    if (player.isOp()) {
                        // The whitelist goes on with maintenance and off with it.
                        Bukkit.getServer().setWhitelist(!plugin.getConfig().getBoolean("Active"));
                        // setWhitelist read Active before setAll flips it, so both end in the new
                        // state. For example, Active false gives setWhitelist(true), then Active
                        // becomes true.
                        setAll(player);
                        return true;
                    }
                    player.sendMessage(data.getNoPermissions());
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("add")) {
                        if (!player.isOp()) {
                            player.sendMessage(data.getNoPermissions());
                            return true;
                        }
                        // Looks the player up by name, so a player who has never joined can be
                        // whitelisted too.
                        Bukkit.getOfflinePlayer(args[1]).setWhitelisted(true);
                        player.sendMessage(data.getPluginPrefix() + " §aAdded 1 Player to WhiteList §f(§7only in Vanilla mode!§f)");
                    }
                } else {
                    player.sendMessage(data.getPluginPrefix() + "§cPlease use </maintenance [add] [player]>");
                }
                // Every vanilla path returns true, so Bukkit never shows usage here. One argument,
                // reload included, gets the usage text, and two arguments other than "add" do
                // nothing.
                return true;
            }
            if (PermType.hasPermission(player, "use", PermType.COMMAND)) {
                if (args.length == 0) {
                    setAll(player);
                    return true;
                } else if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        // reloadConfig re-reads the file from disk. On an exception, or with any
                        // other single argument, control falls through to return false, and Bukkit
                        // then prints the command's usage.
                        try {
                            plugin.reloadConfig();
                            player.sendMessage(data.getPluginPrefix() + "§aConfig Reladed!");
                            return true;
                        } catch (Exception ie) {
                            ie.printStackTrace();
                        }
                    }
                } else {
                    player.sendMessage(data.getPluginPrefix() + "§cPlease use </maintenance [reload]>");
                }
            } else {
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 0.1f);
                player.sendMessage(data.getNoPermissions());
            }
        } else {
            // The console has only the no-argument toggle, and any arguments return false.
            if (args.length == 0) {
                if (plugin.isVanilla()) {
                    Bukkit.getServer().setWhitelist(!plugin.getConfig().getBoolean("Active"));
                    setAll(sender);
                    return true;
                }
                setAll(sender);
                return true;
            }
        }
        return false;
    }

    /**
     * Console variant, picked by overload resolution for non-player senders. It is the same as the
     * Player version but without sounds.
     */
    private void setAll(CommandSender sender) {
        if (plugin.getConfig().getBoolean("Active")) {
            plugin.getConfig().set("Active", false);
            sender.sendMessage(data.getDeactivate());
        } else {
            plugin.getConfig().set("Active", true);
            sender.sendMessage(data.getActivate());
            for (Player all : Bukkit.getOnlinePlayers()) {
                // A player is spared only when both checks pass: an op without the permission is
                // kicked, and so is a permitted non-op.
                if (PermType.hasPermission(all, "maintenance", PermType.ACTIONS) && all.isOp()) {
                    continue;
                }
                all.kickPlayer(data.getKickNoPerm());
            }
        }
        // Saving after each flip makes the state survive restarts.
        plugin.saveConfig();
    }

    /**
     * Java picks this overload for a Player argument because Player is the more specific type.
     */
    private void setAll(Player player) {
        if (plugin.getConfig().getBoolean("Active")) {
            plugin.getConfig().set("Active", false);
            player.sendMessage(data.getDeactivate());
            player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1.0f, 1.0f);
        } else {
            plugin.getConfig().set("Active", true);
            player.sendMessage(data.getActivate());
            for (Player all : Bukkit.getOnlinePlayers()) {
                if (PermType.hasPermission(all, "maintenance", PermType.ACTIONS) && all.isOp()) {
                    continue;
                }
                all.kickPlayer(data.getKickNoPerm());
            }
            player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_USE, 1.0f, 1.0f);
        }
        plugin.saveConfig();
    }

}
