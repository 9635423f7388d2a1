package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;

import java.util.UUID;

/**
 * 待上传的录音文件（Realm 保存，上传成功后删除）
 */
public class UploadFileInfo extends RealmObject {
    /** Each queued file has its own id: the upload service deletes the file it sent by it. */
    private int id = UUID.randomUUID().hashCode();
    private String fileId;
    private String fileName;
    private String fileBase64;
    private String fileLength;

    public int getId() {
        return id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileBase64() {
        return fileBase64;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }

    public String getFileLength() {
        return fileLength;
    }
}
