// Stand-in for the game's text component: a translation key and its arguments, resolved against the loaded language.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Component {
    /** The loaded en_us.json entries; a key missing here reads as itself. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) { this.key = key; this.args = args; }
    public static Component translatable(String key, Object... args) { return new Component(key, args); }
    public String getString() {
        String format = LANGUAGE.get(key);
        return format == null ? key : String.format(format, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }
    @Override public String toString() { return getString(); }
}
