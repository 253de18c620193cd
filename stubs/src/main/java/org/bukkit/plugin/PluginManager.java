// Stand-in for Bukkit's PluginManager: hands events to the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void disablePlugin(JavaPlugin plugin) { plugin.onDisable(); }

    /**
     * Returns the event, unlike Bukkit, whose callEvent returns nothing; handler priority and
     * ignoreCancelled are ignored.
     */
    public <T extends Event> T callEvent(T event) {
        for (Listener listener : new ArrayList<>(listeners))
            for (Method m : listener.getClass().getMethods())
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
                    try {
                        m.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
        return event;
    }
}
