/*
 * Names three server types and tells whether a string matches one of them, ignoring case.
 */
package eu.evvodex.maintenance.utils;

public enum System {
    VANILLA,
    SPIGOT,
    BUKKIT
    ;

    public static Boolean isValue(final String arg) {

        for (System system : System.values()) {
            if (arg.equalsIgnoreCase(system.name())) {
                return true;
            }
        }

        return false;
    }
}
