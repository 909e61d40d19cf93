// Stand-in for the Bukkit API (stubs/): only what the plugin calls.
package org.bukkit;

public class OfflinePlayer {
    private final String name;

    public OfflinePlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes only this set; Bukkit also saves the whitelist file.
     */
    public void setWhitelisted(boolean value) {
        if (value) {
            Bukkit.server.whitelist.add(this);
        } else {
            Bukkit.server.whitelist.remove(this);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OfflinePlayer && name.equals(((OfflinePlayer) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
