/*
 * Describes a service source by its service class, parent source and service entries.
 */
package app.vms.api;

import service.ServiceEntry;

public interface ServiceSource {
   Class<?> getServiceClass();
   ServiceSource getParent();
   ServiceEntry[] getServices();
}
