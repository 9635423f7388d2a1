/*
 * Holds the logged-in user's CacheInfo in memory, backed by CacheInfoDao, and refreshes it from
 * activation data after login. getCacheInfo loads it lazily from the DAO; each setter writes to
 * the DAO and replaces or edits the in-memory copy. updateUserCacheInfo takes one of two paths. If
 * the account's stored row names a hospital still present in the activation's configs, it
 * refreshes only the user fields and keeps the hospital. Otherwise it builds a new row from the
 * first config, and that config also seeds the local toolbar table through LocalConfigInfoManager.
 */
package com.iflytek.medicalassistant.data.manager;

import com.iflytek.medicalassistant.data.dao.CacheInfoDao;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCacheInfoManager {
    /**
     * The in-memory copy of the current user. Once loaded, later reads skip the DAO until a method
     * here replaces it.
     */
    private CacheInfo cacheInfo;
    private static UserCacheInfoManager userCacheInfoManager;
    public static UserCacheInfoManager getInstance(){
        if(userCacheInfoManager==null){
            userCacheInfoManager=new  UserCacheInfoManager();
        }
        return userCacheInfoManager;
    }

    public CacheInfo getCacheInfo(){
        if(cacheInfo==null){
            cacheInfo=new CacheInfoDao().getCacheInfo();
        }
        return cacheInfo;
    }

    /**
     * 设置用户缓存信息
     * @param cacheInfo
     */
    public void setCacheInfo(CacheInfo cacheInfo){
        // Stamps the update time before persisting, and only then replaces the in-memory copy.
        cacheInfo.setUpdateTime(System.currentTimeMillis());
        new CacheInfoDao().saveOrUpdateCacheInfo(cacheInfo);
        this.cacheInfo=cacheInfo;
    }

    public void saveCacheInfoList(List<CacheInfo> cacheInfoList){
        new CacheInfoDao().saveOrUpdateCacheInfoList(cacheInfoList);
        // The first entry of a non-empty list becomes the current user; an empty list leaves the
        // current user unchanged.
        if(cacheInfoList.size()>0){
            cacheInfo=cacheInfoList.get(0);
        }
    }
    /**
     * 清除用户信息表
     */
    public void deleteCacheInfo(String account){
        // Only the stored row is deleted here; the in-memory copy is not touched.
        new CacheInfoDao().deleteCacheInfoByAccount(account);
    }

    /**
     * 根据用户账户获取用户信息表
     * @param account
     * @return
     */
    public CacheInfo getCacheInfobyAccount(String account){
        return new CacheInfoDao().getCacheInfoByAccount(account);
    }

    /**
     * 获取用户信息表列表
     * @return
     */
    public List<CacheInfo> getCacheInfoList(){
        return new CacheInfoDao().getCacheInfoList();
    }

    /**
     * 更新用户信息:根据不同医院切换 更新不同的用户配置信息
     * @param activationInfo
     * @param account
     */
    public void updateUserCacheInfo(ActivationInfo activationInfo,String account){
        //统一用string判断
        CacheInfo cacheInfo = getCacheInfobyAccount(account);
        // Collects every hospital code from the activation so the stored code can be checked with
        // String equality.
        List<String> hos_codeList = new ArrayList<>();
        for (int j =0 ; j< activationInfo.getHosConfig().size();j++){
            hos_codeList.add(activationInfo.getHosConfig().get(j).getHos_code());
        }
        // Example: stored code B with activation codes [A, B] takes the first branch, so the user
        // keeps hospital B. Stored code C, a missing row, or a null account takes the else branch
        // and moves to the first hospital, A.
        if(cacheInfo!=null&&cacheInfo.getAppAccount()!=null&&hos_codeList.contains(cacheInfo.getHosCode())){
            UserInfo userInfo = getRemoteUserInfo(cacheInfo.getHosCode(),activationInfo);
            incrementalUpdateCacheInfo(activationInfo.getToken(), userInfo, cacheInfo);
        }else{
            // A fresh CacheInfo is used, so fields of any old row for the account, such as
            // password or the fingerprint flag, are not set on the object saved here.
            CacheInfo cacheInfo1 = new CacheInfo();
            cacheInfo1.setAppAccount(account);
            insertOrUpdateCacheInfo(activationInfo.getToken(),activationInfo,cacheInfo1);
            ConfigInfo configInfo = activationInfo.getHosConfig().get(0);
            LocalConfigInfoManager.getInstance().updateConfigInfo(configInfo);
        }

    }

    /**
     * 获取医院编码相同的配置下的用户信息，没有则取第一个
     * @param hosCode
     * @param activationInfo
     * @return
     */
    private UserInfo getRemoteUserInfo(String hosCode,ActivationInfo activationInfo){
        List<ConfigInfo> remoteList = activationInfo.getHosConfig();
        for(ConfigInfo configInfo:remoteList){
            // Compares against each config's hospital code. If none matches, it falls back to the
            // first config's user, just as getLastConfig does.
            if(hosCode.equals(configInfo.getHos_code())){
                return configInfo.getUserInfo();
            }
        }
        return activationInfo.getHosConfig().get(0).getUserInfo();
    }

    //增量存储,将远端的增量部分，更新到本地库里
    private void incrementalUpdateCacheInfo(String token, UserInfo userInfo, CacheInfo cacheInfo){
        // Hospital, role and department fields are left as stored, which keeps the user's current
        // hospital selection. The token and identity fields come from the remote data.
        cacheInfo.setToken(token);
        cacheInfo.setUserPhone(userInfo.getUserPhone());
        cacheInfo.setUuid(userInfo.getUuid());
        cacheInfo.setUserId(userInfo.getUserId());
        cacheInfo.setUserName(userInfo.getUserName());
        cacheInfo.setWfId(userInfo.getWfId());
        cacheInfo.setWfPsw(userInfo.getWfPsw());
        cacheInfo.setWfEmail(userInfo.getWfEmail());
        cacheInfo.setOrganId(userInfo.getOrganId());
        cacheInfo.setUserTitle(userInfo.getUserTitle());
        cacheInfo.setUpdateTime(System.currentTimeMillis());
        cacheInfo.setIdNo(userInfo.getIdNo());
        this.cacheInfo = cacheInfo;
        new CacheInfoDao().saveOrUpdateCacheInfo(cacheInfo);
    }

    /**
     * 将云端的配置信息保存到本地
     * @param token
     * @param activationInfo
     * @param cacheInfo
     */
    private void insertOrUpdateCacheInfo(String token, ActivationInfo activationInfo,CacheInfo cacheInfo){
        // Every hospital and user field comes from the first config, so the user starts at that
        // hospital; the config list must not be empty.
        UserInfo userInfo = activationInfo.getHosConfig().get(0).getUserInfo();
        cacheInfo.setHosCode(userInfo.getHosCode());
        cacheInfo.setRoleName(userInfo.getRoleName());
        cacheInfo.setHosName(activationInfo.getHosConfig().get(0).getHos_name());
        cacheInfo.setDptCode(userInfo.getDptCode());
        cacheInfo.setDptName(userInfo.getDptName());
        cacheInfo.setDeptNote(userInfo.getDeptNote());
        cacheInfo.setToken(token);
        cacheInfo.setUserPhone(userInfo.getUserPhone());
        cacheInfo.setUuid(userInfo.getUuid());
        cacheInfo.setUserId(userInfo.getUserId());
        cacheInfo.setUserName(userInfo.getUserName());
        cacheInfo.setWfId(userInfo.getWfId());
        cacheInfo.setWfPsw(userInfo.getWfPsw());
        cacheInfo.setWfEmail(userInfo.getWfEmail());
        cacheInfo.setOrganId(userInfo.getOrganId());
        cacheInfo.setUserTitle(userInfo.getUserTitle());
        cacheInfo.setUpdateTime(System.currentTimeMillis());
        cacheInfo.setIdNo(userInfo.getIdNo());

        this.cacheInfo=cacheInfo;
        new CacheInfoDao().saveOrUpdateCacheInfo(cacheInfo);
    }

    /**
     * 设置是否指纹登录
     * @param isFingerLogin
     */
    public void setIsFingerPrintLogin(boolean isFingerLogin){
        // Works on the lazily loaded current user, which must exist because the result is used
        // without a null check.
        cacheInfo = getCacheInfo();
        cacheInfo.setFingerLogin(isFingerLogin);
        new CacheInfoDao().saveOrUpdateCacheInfo(cacheInfo);
    }

    /**
     * 密码保存
     * @param password
     */
    public void setPassword(String password){
        cacheInfo = getCacheInfo();
        cacheInfo.setPassword(password);
        new CacheInfoDao().saveOrUpdateCacheInfo(cacheInfo);
    }

}
