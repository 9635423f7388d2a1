/*
 * Orders contacts by their sort letter from A to Z; "#" sorts after every letter, and two "#"
 * entries compare equal.
 */
package com.iflytek.medicalassistant.ui.contacts;

import com.iflytek.medicalassistant.domain.ContactsInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactsInfo.UserBean> {

	public int compare(ContactsInfo.UserBean o1, ContactsInfo.UserBean o2) {

		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if(o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")){
			return 0;
		}else if(o2.getSortLetters().equals("#")){
			return -1;
		}else if(o1.getSortLetters().equals("#")){
			return 1;
		}else{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
 
}
