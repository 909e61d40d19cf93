/*
 * Runs the maintenance plugin. On enable it writes the config defaults, builds the shared Data
 * object, then creates the command and listener objects, which register themselves back through
 * setCommand and setListener. The config key "ServerSystem" chooses between vanilla whitelist mode
 * and permission mode, which the other classes query through isVanilla. The key "Active" holds the
 * maintenance on/off state.
 */
package eu.evvodex.maintenance;

import eu.evvodex.maintenance.commands.MaintenanceCommand;
import eu.evvodex.maintenance.events.MaintenanceListener;
import eu.evvodex.maintenance.events.PlayerCommandCheckListener;
import eu.evvodex.maintenance.utils.Data;
import eu.evvodex.maintenance.utils.System;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class Maintenance extends JavaPlugin {
    /**
     * Created in init before the commands and listeners, because their constructors read it
     * through getData and would hold null if the order were swapped.
     */
    private Data data;

    @Override
    public void onEnable() {
        init();

        // System here is the plugin's own type, imported over java.lang.System. The check runs
        // after init, so commands and listeners are already registered when an invalid value
        // disables the plugin.
        if (!System.isValue(getConfig().getString("ServerSystem"))) {
            Bukkit.getConsoleSender().sendMessage("\n\n" + this.getDescription().getPrefix() + " §cError in Syntax! " +
                    "§eServerSystem:" + getConfig().getString("ServerSystem") + " §cis Invalid!\n\n ");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    private void init() {
        // Runs first so default keys exist in getConfig before Data and the handlers are built.
        CheckConfig();
        this.data = new Data(this);
        commands();
        events();
    }

    private void commands() {
        new MaintenanceCommand(this);
    }

    private void events() {
        new MaintenanceListener(this);
        new PlayerCommandCheckListener(this);
    }

    public void setCommand(String cmd, CommandExecutor exe) {
        // requireNonNull makes a command missing from the plugin description fail at once with a
        // NullPointerException, instead of failing later on use.
        Objects.requireNonNull(this.getCommand(cmd)).setExecutor(exe);
    }

    public void setCommand(String cmd, CommandExecutor exe, TabCompleter tabCom) {
        Objects.requireNonNull(this.getCommand(cmd)).setExecutor(exe);
        Objects.requireNonNull(this.getCommand(cmd)).setTabCompleter(tabCom);
    }

    public void setListener(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    private void CheckConfig() {
        // copyDefaults(true) fills missing keys from the bundled defaults, and saveConfig then
        // writes them to disk.
        getConfig().options().copyDefaults(true);
        getConfig().options().header("Maintenance Config 2020 by ExampleDev // plugin version " + this.getDescription().getVersion());

        this.saveConfig();
    }

    @Override
    public void onDisable() {
        Bukkit.getPluginManager().disablePlugin(this);
    }

    public Data getData() {
        return data;
    }

    /**
     * Compares without regard to case, and a missing ServerSystem key gives false, since
     * equalsIgnoreCase(null) is false.
     */
    public Boolean isVanilla() {
        return System.VANILLA.name().equalsIgnoreCase(getConfig().getString("ServerSystem"));
    }
}
