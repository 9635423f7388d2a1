package com.iflytek.medicalassistant.search;

import java.util.Map;

/**
 * 语音检索的一条结果；doc 为文档字段（content、fileId、fileName、titleLevel0…）
 */
public class SpeechSearchResult {
    private String name;
    private String keys;
    private String source;
    private String sourceCode;
    private long nLuceneID;
    private Map<String, Object> doc;

    public String getName() {
        return name;
    }

    public String getKeys() {
        return keys;
    }

    public String getSource() {
        return source;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public long getnLuceneID() {
        return nLuceneID;
    }

    public Map<String, Object> getDoc() {
        return doc;
    }
}
