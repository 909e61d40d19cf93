// Stand-in for the Bukkit API (stubs/): only what the plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read by dotted paths, with defaults for missing keys; options() are on the object itself. */
public class FileConfiguration {
    private final File file;
    private final Map<String, Object> defaults;
    private final Map<String, Object> values;
    private boolean copyDefaults;
    private String header;

    /**
     * A file that cannot be read or parsed throws here, where Bukkit's loadConfiguration logs the
     * error and gives an empty configuration.
     */
    public FileConfiguration(File file, URL defaults) {
        this.file = file;
        try (InputStream in = defaults.openStream()) {
            this.defaults = read(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String text = file.exists() ? Files.readString(file.toPath()) : "";
            this.values = read(text);
            String comment = text.lines().takeWhile(line -> line.startsWith("# ")).map(line -> line.substring(2)).collect(Collectors.joining("\n"));
            this.header = comment.isEmpty() ? null : comment;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> read(String text) {
        Map<String, Object> map = new Yaml().load(text);
        return map == null ? new LinkedHashMap<>() : map;
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public FileConfiguration header(String header) {
        this.header = header;
        return this;
    }

    private static Object find(Map<String, Object> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    /** The file's value where it is of the type, else the default's. */
    private Object get(String path, Class<?> type) {
        Object value = find(values, path);
        return type.isInstance(value) ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path, Object.class);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path, Boolean.class));
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        map.put(keys[keys.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (!(value instanceof Map)) {
                to.putIfAbsent(key, value);
            } else if (to.computeIfAbsent(key, k -> new LinkedHashMap<>()) instanceof Map) {
                copy((Map<String, Object>) value, (Map<String, Object>) to.get(key));
            }
        });
    }

    public void save() {
        if (copyDefaults) {
            copy(defaults, values);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String top = header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n";
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), top + new Yaml(options).dump(values));
        } catch (IOException e) {
            // The failure is thrown on, where Bukkit's saveConfig logs it and returns.
            throw new UncheckedIOException(e);
        }
    }
}
