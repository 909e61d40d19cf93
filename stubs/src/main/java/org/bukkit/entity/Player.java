// Stand-in for the Bukkit API (stubs/): only what the plugin calls.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** An online player; what it is sent, hears or suffers is printed as a line naming it. */
public class Player extends OfflinePlayer implements CommandSender {
    private final Server server;
    private final boolean op;
    private final Set<String> permissions;

    public Player(Server server, String name, boolean op, Set<String> permissions) {
        super(name);
        this.server = server;
        this.op = op;
        this.permissions = permissions;
    }

    public boolean isOp() {
        return op;
    }

    /** Undeclared permissions default to op. */
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.out.println(getName() + " is sent: " + message);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.out.println(getName() + " hears " + sound);
    }

    public void setGameMode(GameMode mode) {
        server.out.println(getName() + " is now in game mode " + mode);
    }

    public void kickPlayer(String message) {
        server.online.remove(getName());
        server.out.println(getName() + " is kicked: " + message);
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }
}
