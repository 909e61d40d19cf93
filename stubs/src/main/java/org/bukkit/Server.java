// Stand-in for the Bukkit server (stubs/, not Bukkit): loads one plugin from its plugin.yml the way
// Bukkit does, plays the server's part and reads typed console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final PrintStream out;
    public final Map<String, Player> online = new LinkedHashMap<>();
    final PluginManager pluginManager = new PluginManager();
    final CommandSender console;
    final Set<OfflinePlayer> whitelist = new HashSet<>();
    private final File pluginsFolder;
    private boolean whitelistOn;
    private JavaPlugin plugin;

    public Server(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        this.console = out::println;
        Bukkit.server = this;
    }

    /** Arguments: the plugin jar. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(out, new File("plugins"));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.line(line == null ? "stop" : line));
    }

    /** Creates the plugin that plugin.yml names and enables it. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugin.setEnabled(true);
        out.println(description.getName() + " v" + description.getVersion() + (plugin.isEnabled() ? " enabled" : " disabled"));
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean line(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1], new ArrayList<>(List.of(words).subList(2, words.length)));
                case "as" -> chat(player(words[1]), line.substring(line.indexOf('/')));
                case "tab" -> tab(player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length + 1));
                case "ping" -> {
                    ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
                    pluginManager.callEvent(event);
                    out.println("MOTD: " + event.getMotd());
                }
                case "stop" -> {
                    pluginManager.disablePlugin(plugin);
                    out.println("Stopped");
                    return false;
                }
                default -> dispatchCommand(console, line);
            }
        } catch (Exception e) {
            out.println("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
        return true;
    }

    private Player player(String name) {
        Player player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name, List<String> permissions) throws ReflectiveOperationException {
        boolean op = permissions.remove("op");
        Player player = new Player(this, name, op, new HashSet<>(permissions));
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        if (whitelistOn && !op && !whitelist.contains(player)) {
            login.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, "You are not whitelisted on this server!");
        }
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            out.println(name + " may not log in: " + login.getKickMessage());
            return;
        }
        online.put(name, player);
        out.println(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void chat(Player player, String message) throws ReflectiveOperationException {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            dispatchCommand(player, message.substring(1));
        }
    }

    /** args ends with a null for the next argument. */
    private void tab(Player player, String name, String[] args) {
        Command command = command(player, name);
        if (command != null) {
            args[args.length - 1] = "";
            // A missing TabCompleter fails here; Bukkit's PluginCommand falls back to the executor
            // if it completes, else to player names.
            out.println("Completions: " + command.getTabCompleter().onTabComplete(player, command, name, args));
        }
    }

    /** A command line without its slash. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = command(sender, words[0]);
        if (command == null) {
            return false;
        }
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    private Command command(CommandSender sender, String name) {
        Command command = plugin.getCommand(name);
        if (command == null) {
            sender.sendMessage("Unknown command: " + name);
        } else if (!plugin.isEnabled()) {
            // Bukkit's PluginCommand throws a CommandException for a disabled plugin instead of
            // sending a message.
            sender.sendMessage("Command refused: " + plugin.getDescription().getName() + " is disabled");
        } else {
            return command;
        }
        return null;
    }

    public void setWhitelist(boolean whitelistOn) {
        this.whitelistOn = whitelistOn;
    }
}
