package com.zenrivo.easysquare.database.data;

import androidx.room.Entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Objects;

/**
 * Marks a form as read or unread. Stored in Realm and in Room (table RFD). The key is
 * service/box/form, a path joined with File.separator.
 */
@RealmClass(name = "RFD")
@Entity(tableName = "RFD", primaryKeys = "key")
public class ReadFormData extends RealmObject {

    @PrimaryKey
    @Required
    public String key;

    /**
     * False (unread) unless set.
     */
    public boolean isRead;

    public ReadFormData() {
    }

    public String realmGet$key() {
        return key;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public boolean realmGet$isRead() {
        return isRead;
    }

    public void realmSet$isRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Equal keys are equal entries, so a set holds each form once.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ReadFormData && Objects.equals(key, ((ReadFormData) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
