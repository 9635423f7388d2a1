package com.iflytek.medicalassistant.notice.fragment;

/**
 * The message centre's list: every notice of the user, read or not; rows open and delete as on
 * the read list.
 */
public class AllOptionNoticeFragment extends ReadMessageFragment {

    @Override
    protected String getReadState() {
        return "";
    }
}
