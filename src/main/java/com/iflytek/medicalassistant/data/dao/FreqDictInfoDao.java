/*
 * Caches FreqDictInfo frequency rows and derives from them a list of names and, per name, an
 * execute-times count. getExecuteTimes looks a row up by freqName and returns 0 when none is
 * found.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.FreqDictInfo;

import java.util.ArrayList;
import java.util.List;

public class FreqDictInfoDao {
    RealmHelper db = RealmHelper.getInstance();


    public boolean saveOrUpdateUseDictInfoList(List<FreqDictInfo> freqDictInfoList){
        // Null or empty input returns false and writes nothing.
        if(freqDictInfoList == null || freqDictInfoList.size()<=0){
            return false;
        }

        db.insertOrUpdateAll(freqDictInfoList);

        return true;
    }


    public List<FreqDictInfo> getFreqDictInfo(){
         return db.queryAll(FreqDictInfo.class);
    }

    public List<String> getFreqNameList(){
        List<FreqDictInfo> dicInfoList = getFreqDictInfo();
        List<String> freqNames = new ArrayList<>();

        // One name per row, in query order, with duplicates kept.
        for (FreqDictInfo dictInfo : dicInfoList){
            freqNames.add(dictInfo.getFreqName());
        }

        return freqNames;

    }

    /**
     * 根据freqName唯一码获取执行次数
     * @param freqName
     * @return
     */
    public int getExecuteTimes(String freqName){
        FreqDictInfo dictInfo =  db.queryOne(FreqDictInfo.class,"freqName",freqName);
        if(dictInfo != null){
            return dictInfo.getExecuteTimes();
        }else{
            // An unknown frequency name counts as zero executions.
            return 0;
        }
    }



    public boolean deleteFreqDictInfo(){
         db.deleteAll(FreqDictInfo.class);

        return true;
    }
}
