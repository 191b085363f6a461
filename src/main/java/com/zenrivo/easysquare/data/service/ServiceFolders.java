/*
 * Holds the service folders parsed from inline FOLDER elements and answers questions across all of
 * them. Reads go through getServiceFolders, which substitutes an empty list for a missing one,
 * while removeMessageServiceFolder changes the parsed list itself. Item lookup asks each folder in
 * order and stops at the first match.
 */
package com.zenrivo.easysquare.data.service;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

public class ServiceFolders implements Serializable {
    @ElementList(name = "FOLDER", entry = "FOLDER", inline = true, required = false)
    private List<ServiceFolder> serviceFolders;

    public List<ServiceFolder> getServiceFolders() {
        return serviceFolders == null ? new ArrayList<>() : serviceFolders;
    }

    public int getNumServiceFolders() {
        return getServiceFolders().size();
    }

    /**
     * An index outside the list yields a new, empty ServiceFolder instead of an exception; for
     * example, index 2 on a two-folder list returns a folder whose fields are all null.
     */
    public ServiceFolder getServiceFolderAtIndex(int index) {
        if (index >= 0 && index < getServiceFolders().size()) {
            return serviceFolders.get(index);
        } else {
            return new ServiceFolder();
        }
    }

    ServiceItem getServiceItemForServiceId(String serviceId) {
        for (ServiceFolder folder : getServiceFolders()) {
            ServiceItem item = folder.getServiceItemForServiceId(serviceId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes and returns the first folder whose group id is MESSAGES, using the iterator so the
     * list can change during the walk; later folders with that id stay, and null comes back when
     * none matches or no list was parsed.
     */
    public ServiceFolder removeMessageServiceFolder(){
        if(serviceFolders == null) {
            return null;
        }
        Iterator<ServiceFolder> iterator = serviceFolders.iterator();

        while (iterator.hasNext()) {
            ServiceFolder folder = iterator.next();
            if("MESSAGES".equals(folder.getServiceGroup())){
                iterator.remove();
                return folder;
            }
        }

        return null;
    }

    /**
     * Decides on the first item, across folders in order, whose status is non-empty: true unless
     * that status equals activated. Items with a null or empty status are skipped, and the result
     * is false when no item has a status.
     */
    public boolean hasServiceCurrentlyNotActivated()  {
        for (ServiceFolder folder: this.getServiceFolders()) {
            for (ServiceItem item: folder.getServiceItems()){
                if(TextUtils.isEmpty(item.getFscStatus())){
                    continue;
                }
                return !Objects.equals(item.getFscStatus(), "activated");
            }
        }
        return false;
    }
}
