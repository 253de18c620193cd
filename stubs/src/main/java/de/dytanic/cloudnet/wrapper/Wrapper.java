// Stand-in for CloudNet v3's Wrapper: the services the console adds; the first one is this server's own.
package de.dytanic.cloudnet.wrapper;

import de.dytanic.cloudnet.driver.service.*;
import java.util.*;

public class Wrapper {
    private static final Wrapper instance = new Wrapper();
    public final Map<String, ServiceInfoSnapshot> services = new LinkedHashMap<>();
    public final Map<String, ServiceTask> tasks = new HashMap<>();

    public static Wrapper getInstance() { return instance; }

    public ServiceInfoSnapshot getCloudServiceByName(String name) { return services.get(name); }

    public ServiceTask getServiceTask(String name) { return tasks.get(name); }

    public ServiceInfoSnapshot getCurrentServiceInfoSnapshot() { return services.values().stream().findFirst().orElse(null); }
}
