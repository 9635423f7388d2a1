package com.iflytek.medicalassistant.notice.fragment;

/**
 * Lists the notices the server reports as unread; rows open and delete as on the read list.
 */
public class UnReadMessageFragment extends ReadMessageFragment {

    @Override
    protected String getReadState() {
        return "0";
    }
}
