/*
 * Represents the body of a service list response, with an optional head and an optional folders
 * block, and forwards service lookups to the folders.
 */
package com.zenrivo.easysquare.data.service;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class ServiceBody implements Serializable {
    @Element(name = "HEAD", required = false)
    public ServiceListHead head;
    @Element(name = "FOLDERS", required = false)
    public ServiceFolders serviceFolders;

    /**
     * Returns null when FOLDERS was missing or when no folder holds an item with this id.
     */
    ServiceItem getServiceItemForServiceId(String serviceId) {
        if (serviceFolders == null) {
            return null;
        }
        return serviceFolders.getServiceItemForServiceId(serviceId);
    }
}
