/*
 * Orders contact users by sort letter using ordinary string comparison, except that entries whose
 * letter is "#" always sort after all others. Two "#" entries compare as equal.
 */
package com.iflytek.medicalassistant.components;

import com.iflytek.medicalassistant.domain.ContactsInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactsInfo.UserBean> {

    public int compare(ContactsInfo.UserBean o1, ContactsInfo.UserBean o2) {
        if (o2.getSortLetters().equals("#")) {
            return o1.getSortLetters().equals("#") ? 0 : -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }

    }

}
