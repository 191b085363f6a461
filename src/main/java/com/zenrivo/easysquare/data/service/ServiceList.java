/*
 * Root of a parsed service-list document whose root element is abap. Unknown elements are skipped
 * because parsing is not strict, and every lookup is passed down to the values element.
 */
package com.zenrivo.easysquare.data.service;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.sap.com/abapxml", prefix = "asx")
@Root(strict = false, name = "abap")
public class ServiceList implements Serializable {

    /**
     * This element is required, so parsing fails when it is absent.
     */
    @Namespace(reference = "http://www.sap.com/abapxml", prefix = "asx")
    @Element(name = "values")
    private ServiceValues values;

    public ServiceFolders getServiceFolders() {
        return values.getServiceFolders();
    }

    public ServiceItem getServiceItemForServiceId(String serviceId) {
        return values.getServiceItemForServiceId(serviceId);
    }

    /**
     * Returns null when either values or its head is missing.
     */
    public ServiceListHead getHead() {
        return values != null ? values.getHead() : null;
    }
}
