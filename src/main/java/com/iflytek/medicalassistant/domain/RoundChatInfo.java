/*
 * Holds one recorded ward-round audio file and its transcribed sentences as plain mutable fields
 * with no logic of their own. The outer object carries the file's server URL, local path, duration
 * and creator and modifier details, plus list-row display state: download progress, a
 * download-display flag and an expanded flag. The nested ChatTextListBean holds one transcribed
 * sentence with its text and file offsets, plus per-row state for playback, selection, styled text
 * and an alternate content string. Every getter returns the stored reference, so callers that
 * change a returned list or builder change this object too.
 */
package com.iflytek.medicalassistant.domain;

import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * 查房语音转写/查房语音
 * <p>
 */
public class RoundChatInfo {

    /**
     * The nested beans have their own ciId field, and no code here copies this value into them, so
     * whoever fills the list must set both.
     */
    private String ciId;//ID

    /**
     * Kept as text; nothing in this class reads or compares it.
     */
    private String contentVersion;

    private String createDate;//CREATE_DATE

    private String createUserCode;//CREATE_USER_CODE

    private String createUserName;//CREATE_USER_NAME

    /**
     * Kept as a String, so callers must parse it before using it as a number.
     */
    private String fileDuration;//FILE_DURATION

    private String fileName;//FILE_NAME

    private String fileUrl;//FILE_URL

    /**
     * Separate from fileUrl; nothing derives one from the other, so a downloaded file's path must
     * be set here explicitly.
     */
    private String fileUrlLocal;

    private String hosId;//HOS_ID

    private String modifyDate;//MODIFY_DATE

    private String modifyUserCode;//MODIFY_USER_CODE

    private String modifyUserName;//MODIFY_USER_NAME

    /**
     * Starts at 0; this class sets no range, so any percent or byte scale is up to the caller.
     */
    private int progress;
    /**
     * 文件下载时特殊显示
     */
    private boolean isProgress;
    /**
     * Defaults to false, so a newly built or parsed row starts collapsed unless set.
     */
    private boolean isExpand;

    /**
     * 列表
     */
    private List<ChatTextListBean> chatTextList;

    public String getFileUrlLocal() {
        return fileUrlLocal;
    }

    public void setFileUrlLocal(String fileUrlLocal) {
        this.fileUrlLocal = fileUrlLocal;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isProgress() {
        return isProgress;
    }

    /**
     * The name differs from setProgress, which sets the int progress value, so calling the wrong
     * one changes the wrong field.
     */
    public void setIsProgress(boolean isProgress) {
        this.isProgress = isProgress;
    }


    /**
     * Declared among the accessors but is an ordinary instance field; it stays null until set.
     */
    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getCiId() {
        return ciId;
    }

    public void setCiId(String ciId) {
        this.ciId = ciId;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUserCode() {
        return createUserCode;
    }

    public void setCreateUserCode(String createUserCode) {
        this.createUserCode = createUserCode;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getModifyUserCode() {
        return modifyUserCode;
    }

    public void setModifyUserCode(String modifyUserCode) {
        this.modifyUserCode = modifyUserCode;
    }

    public String getModifyUserName() {
        return modifyUserName;
    }

    public void setModifyUserName(String modifyUserName) {
        this.modifyUserName = modifyUserName;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so check for null before
     * iterating.
     */
    public List<ChatTextListBean> getChatTextList() {
        return chatTextList;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show up
     * here.
     */
    public void setChatTextList(List<ChatTextListBean> chatTextList) {
        this.chatTextList = chatTextList;
    }

    /**
     * One transcribed sentence inside a recording, held as a static nested class so it can be
     * built without an outer instance.
     */
    public static class ChatTextListBean {


        private String ciId;//CI_ID
        private String content;//CONTENT
        private String contentEnd;//CONTENT_END
        /**
         * Held as text; if the sentences are sorted as strings, "10" comes before "2", so parse
         * the value before ordering.
         */
        private String contentSeq;//CONTENT_SEQ
        /**
         * The start and end text offsets are Strings, so they must be parsed before being used for
         * substring or span indexes.
         */
        private String contentStart;//CONTENT_START
        private String ctId;//CT_ID
        private String fileDuration;//FILE_DURATION
        /**
         * The audio offsets are Strings as well and need parsing before any seek or comparison.
         */
        private String fileEnd;//FILE_END
        private String fileStart;//FILE_START
        /**
         * Defaults to false; no code in this class clears it on other sentences, so only one
         * playing row is the caller's job.
         */
        private boolean isPlay;
        private boolean selectState;

        /**
         * A mutable Android text builder; the getter hands out this same instance, so appending or
         * setting spans through it changes this bean's text.
         */
        private SpannableStringBuilder spannableStr;
        /**
         * Read through isIsbigbang; it defaults to false, and bigbangContent stays null until set.
         */
        private boolean isbigbang;
        private String bigbangContent;

        public boolean isIsbigbang() {
            return isbigbang;
        }

        public void setIsbigbang(boolean isbigbang) {
            this.isbigbang = isbigbang;
        }

        public String getBigbangContent() {
            return bigbangContent;
        }

        public void setBigbangContent(String bigbangContent) {
            this.bigbangContent = bigbangContent;
        }

        public SpannableStringBuilder getSpannableStr() {
            return spannableStr;
        }

        public void setSpannableStr(SpannableStringBuilder spannableStr) {
            this.spannableStr = spannableStr;
        }

        public boolean isSelectState() {
            return selectState;
        }

        public void setSelectState(boolean selectState) {
            this.selectState = selectState;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public String getCiId() {
            return ciId;
        }

        public void setCiId(String ciId) {
            this.ciId = ciId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentEnd() {
            return contentEnd;
        }

        public void setContentEnd(String contentEnd) {
            this.contentEnd = contentEnd;
        }

        public String getContentSeq() {
            return contentSeq;
        }

        public void setContentSeq(String contentSeq) {
            this.contentSeq = contentSeq;
        }

        public String getContentStart() {
            return contentStart;
        }

        public void setContentStart(String contentStart) {
            this.contentStart = contentStart;
        }

        public String getCtId() {
            return ctId;
        }

        public void setCtId(String ctId) {
            this.ctId = ctId;
        }

        public String getFileDuration() {
            return fileDuration;
        }

        public void setFileDuration(String fileDuration) {
            this.fileDuration = fileDuration;
        }

        public String getFileEnd() {
            return fileEnd;
        }

        public void setFileEnd(String fileEnd) {
            this.fileEnd = fileEnd;
        }

        public String getFileStart() {
            return fileStart;
        }

        public void setFileStart(String fileStart) {
            this.fileStart = fileStart;
        }


    }
}
