/*
 * Sorts users alphabetically by sort letter, putting every "#" entry after all lettered ones; two
 * "#" entries compare equal.
 */
package com.iflytek.medicalassistant.contacts;

import com.iflytek.medicalassistant.domain.UserBean;

import java.util.Comparator;

/**
 * 功能:自定义排序规则
 */

public class PinyinComparator implements Comparator<UserBean>{

    @Override
    public int compare(UserBean lhs, UserBean rhs) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if(rhs.getSortLetters().equals("#")){
            // For example, "B" against "#" gives -1, so "B" comes first.
            return lhs.getSortLetters().equals("#") ? 0 : -1;
        }else if (lhs.getSortLetters().equals("#")) {
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }

    }

}
