/*
 * Holds contact data through one lazily created shared instance. The fetched contact list is kept
 * as a string in memory. Search history goes through the inherited cache under the
 * contactsSearchHistory key.
 */
package com.iflytek.medicalassistant.contacts.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

/**
 *  通讯录获取的列表存入缓存
 *
 */
public class ContactsCacheUtil extends CacheUtil{

	public static final String CONTACTS_SEARCH_HISTORY = "contactsSearchHistory";
	/**
	 * Kept in memory only and never written to the inherited cache.
	 */
	private String contactsList;

	public ContactsCacheUtil() {
	}

	private static ContactsCacheUtil instance;

	public static ContactsCacheUtil getInstance() {

		if (instance == null) {
			instance = new ContactsCacheUtil();
		}

		return instance;

	}

	public String getContactsList() {
		return contactsList;
	}

	public void setContactsList(String contactsList){
		this.contactsList =  contactsList;
	}

	public String getContactsSearchHistory(){
		return getAcacheStr(CONTACTS_SEARCH_HISTORY);
	}

	public void setContactsSearchHistory(String contactsSearch){
		setAcacheStr(CONTACTS_SEARCH_HISTORY,contactsSearch);
	}
}
