/*
 * Realm-persisted playback settings for one recording sentence: audio file name, local path,
 * server sid, total duration as an int and as display text, play start and end positions, icon
 * index bounds, the sentence text and its edited text, and a playing flag. Only the constructor
 * has logic; every other member is a plain accessor pair.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;

/**
 * 录音播放参数实体类
 * <p>
 * <p>
 * * String    fileDurationString    音频总时长（转换格式后）
 * * String    audioFileName    音频文件名
 * * int    fileStartInt    图标变化下标
 * * int    fileEndInt    图标变化下标
 * * int    start    播放  跳转开始
 * * int    end    播放  跳转结束
 * * String    singleContent    录音文本（单句）
 * * boolean    isPlay    是否正在播放
 * * String    EditContent    录音经过改动的文本
 * * String    sid    录音服务器SID
 * * String    filePath  文件存放本地路径
 */
public class RoundVoiceDate extends RealmObject {


    /**
     * Numeric duration, kept apart from fileDurationString; no code keeps the two in sync, so set
     * both when either changes.
     */
    private int fileDuration;

    //录音服务器返回sid
    private String sid;
    //文件名
    private String audioFileName;
    //文件路径

    private String filePath;
    //音频文件时长
    private String fileDurationString;
    //音频播放结束
    private int end;

    /**
     * The capitalised name stands as is; its setter assigns it without a this prefix, and Realm
     * stores it like any other field.
     */
    private String EditContent;
    /**
     * The sentence text before editing, stored next to EditContent so both versions stay
     * available.
     */
    private String singleContent;

    public RoundVoiceDate() {
        // An int field is already 0 by default, so this call only restates that value.
        this.setFileDuration(0);
        // Starting with an empty string keeps the display duration non-null on a newly built
        // object that is not yet saved.
        this.fileDurationString = "";
    }

    public int getFileEndInt() {
        return fileEndInt;
    }

    public void setFileEndInt(int fileEndInt) {
        this.fileEndInt = fileEndInt;
    }

    /**
     * Declared after its accessors; Java allows that, and fileEndInt starts at 0 like
     * fileStartInt.
     */
    private int fileEndInt;
    //音频播放开始
    private int start;
    //图标变化下标
    private int fileStartInt;
    private boolean isPlay;

    public int getFileStartInt() {
        return fileStartInt;
    }

    public void setFileStartInt(int fileStartInt) {
        this.fileStartInt = fileStartInt;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getFileDurationString() {
        return fileDurationString;
    }

    public void setFileDurationString(String fileDurationString) {
        this.fileDurationString = fileDurationString;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public int getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getSingleContent() {
        return singleContent;
    }

    public void setSingleContent(String singleContent) {
        this.singleContent = singleContent;
    }

    public String getEditContent() {
        return EditContent;
    }

    public void setEditContent(String editContent) {
        EditContent = editContent;
    }
}
