// Stand-in for CloudNet v3's ServiceInfoSnapshot, with its service id and properties.
package de.dytanic.cloudnet.driver.service;

public class ServiceInfoSnapshot {
    private final ServiceId serviceId = new ServiceId();
    private final boolean connected;
    private final Properties properties = new Properties();

    public ServiceInfoSnapshot(String name, String taskName, boolean connected, int onlineCount, int maxPlayers, String motd) {
        // The name is stored as given, whereas CloudNet's ServiceId builds getName from the task
        // name and the service number.
        serviceId.name = name;
        serviceId.taskName = taskName;
        this.connected = connected;
        properties.put("Online-Count", onlineCount);
        properties.put("Max-Players", maxPlayers);
        properties.put("Motd", motd);
    }

    public ServiceId getServiceId() { return serviceId; }

    public boolean isConnected() { return connected; }

    public Properties getProperties() { return properties; }

    public static class ServiceId {
        private String name, taskName;

        public String getName() { return name; }

        public String getTaskName() { return taskName; }
    }

    public static class Properties extends java.util.HashMap<String, Object> {
        public String getString(String key) { return (String) get(key); }

        public int getInt(String key) { return (Integer) get(key); }
    }
}
