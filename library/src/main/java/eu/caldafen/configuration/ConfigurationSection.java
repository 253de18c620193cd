/*
 * A view onto nested maps of configuration values plus a parallel map of defaults. Reads walk a
 * dotted path through the values and fall back to the defaults. Writes create any missing
 * intermediate sections. YamlConfiguration fills both maps and hands out sub-sections that share
 * its nested maps.
 */
package eu.caldafen.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
    protected Map<String, Object> values;
    protected final Map<String, Object> defaults;

    public ConfigurationSection(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    // Paths are dotted into nested sections; the defaults answer for paths that the values lack
    protected Object get(String path) { return find(values, path) != null ? find(values, path) : find(defaults, path); }

    /**
     * Null for a missing key or for a path that runs through a non-map, e.g. "a.b" in {a: 5}; get
     * then asks the defaults, as it also does when a value is stored as null.
     */
    protected static Object find(Object section, String path) {
        for (String key : path.split("\\."))
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        return section;
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> section(Map<String, Object> values, String path) {
        // Missing sections are created and stored, so asking for a section writes it; a non-map
        // value on the path throws ClassCastException.
        for (String key : path.split("\\."))
            values = (Map<String, Object>) values.computeIfAbsent(key, k -> new LinkedHashMap<>());
        return values;
    }

    protected static void set(Map<String, Object> values, String path, Object value) {
        // With no dot, dot is -1 and substring(0) gives the whole path as a top-level key; "a.b.c"
        // puts key c into section a.b.
        int dot = path.lastIndexOf('.');
        (dot < 0 ? values : section(values, path.substring(0, dot))).put(path.substring(dot + 1), value);
    }

    public void set(String path, Object value) { set(values, path, value); }

    public String getString(String path) { return get(path) == null ? null : get(path).toString(); }

    /**
     * Only a stored Boolean true counts; the string "true" or a missing path gives false.
     */
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    /**
     * Throws NullPointerException when neither values nor defaults hold the path, and
     * ClassCastException when the value is not a Number.
     */
    public int getInt(String path) { return ((Number) get(path)).intValue(); }

    public long getLong(String path) { return ((Number) get(path)).longValue(); }
}
