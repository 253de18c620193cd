// Stand-in for CloudNet v3's ServiceTask.
package de.dytanic.cloudnet.driver.service;

public class ServiceTask {
    private final boolean staticServices;

    public ServiceTask(boolean staticServices) { this.staticServices = staticServices; }

    public boolean isStaticServices() { return staticServices; }
}
