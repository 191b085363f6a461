/*
 * Wraps the optional SERVICE element and answers lookups on it, returning null or empty folders
 * when it is absent.
 */
package com.zenrivo.easysquare.data.service;

import java.io.Serializable;

import org.simpleframework.xml.Element;

class ServiceValues implements Serializable {
    @Element(name = "SERVICE", required = false)
    private ServiceBody service;

    ServiceFolders getServiceFolders() {
        // Returns a new empty ServiceFolders rather than null when SERVICE or its folders are
        // missing.
        return service != null && service.serviceFolders != null ? service.serviceFolders : new ServiceFolders();
    }

    ServiceItem getServiceItemForServiceId(String serviceId) {
        return service != null ? service.getServiceItemForServiceId(serviceId) : null;
    }

    public ServiceListHead getHead() {
        return service != null ? service.head : null;
    }
}
