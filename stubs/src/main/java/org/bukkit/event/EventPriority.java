// Stand-in for the Bukkit API (stubs/): only what the plugin calls.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
