/*
 * Builds permission nodes of the form maintenance.<alias>.<permission> for each category and
 * checks them against a player.
 */
package eu.evvodex.maintenance.utils;

import org.bukkit.entity.Player;

public enum PermType {
    ACTIONS("actions"),
    COMMAND("commands"),
    ;

    String alias;

    PermType(final String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public static Boolean hasPermission(final Player player, final String permission, final PermType permType) {
        // maintenance.* grants every check; e.g. COMMAND with "set" tests maintenance.commands.set
        // first.
        return player.hasPermission("maintenance." + permType.getAlias() + "." + permission) || player.hasPermission("maintenance.*");
    }
}
