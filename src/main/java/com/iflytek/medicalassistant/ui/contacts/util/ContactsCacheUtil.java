/*
 * Holds contacts data for the contacts screens through one lazily created shared instance. The
 * contacts list is kept only in memory, while the search history goes through the inherited string
 * cache under one fixed key.
 */
package com.iflytek.medicalassistant.ui.contacts.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class ContactsCacheUtil extends CacheUtil {
    private static ContactsCacheUtil instance;
    /**
     * Kept only as a field of the shared instance, so it is not persisted and is gone once the
     * process ends.
     */
    private String contactsList;
    public static final String CONTACTS_SEARCH_HISTORY = "contactsSearchHistory";

    public static ContactsCacheUtil getInstance() {
        // The instance is created on the first call and that same object is returned afterward.
        if(instance == null) {
            instance = new ContactsCacheUtil();
        }
        return instance;
    }

    public String getContactsList() {
        return contactsList;
    }

    public void setContactsList(String contacts) {
        this.contactsList = contacts;
    }

    public String getContactsSearchHistory() {
        return getAcacheStr(CONTACTS_SEARCH_HISTORY);
    }

    public void setContactsSearchHistory(String history) {
        setAcacheStr(CONTACTS_SEARCH_HISTORY, history);
    }
}
