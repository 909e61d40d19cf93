package eu.evvodex.maintenance.utils;

public enum System {
    VANILLA,
    SPIGOT,
    BUKKIT
    ;

    /**
     * Case-insensitive name match, so "spigot" counts; false when no constant matches.
     */
    public static Boolean isValue(final String arg) {

        boolean isValue = false;

        for (System system : System.values()) {
            if (arg.equalsIgnoreCase(system.name())) {
                isValue = true;
                break;
            }
            isValue = false;
        }

        return isValue;
    }
}
