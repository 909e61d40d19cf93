// Stand-in for the Bukkit API (stubs/): only what the plugin calls.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_BREAK, BLOCK_ANVIL_USE, BLOCK_NOTE_BLOCK_BASS
}
