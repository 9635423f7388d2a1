/*
 * Sets up and checks a user's signing certificate through the Signet SDK and a CA backend reached
 * by Retrofit. signWithCa sends the cached user's phone, id, name, ID number and hospital code to
 * the backend. If the backend returns a record, its msspid goes into Hawk and the key state is
 * checked with the SDK. If the backend reports code 0003, the user is registered through
 * registerProcess, and certain registration errors lead to findBack to recover the account. The
 * flows shown finish by calling dealWithType with 1 for success or 0 for failure; type, set at
 * construction, decides whether that opens the home screen or fires an EventBus event.
 */
package com.iflytek.medicalassistant.ui.base;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.RegisterType;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaInfo;
import com.iflytek.medicalassistant.domain.CaRegisterInfo;
import com.iflytek.medicalassistant.net.base.CaBaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.CaResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.caserver.CARetrofitWrapper;
import com.iflytek.medicalassistant.util.StringUtils;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class CaUtil {
    /**
     * Chooses the ending in dealWithType: 0 opens the home activity, 1 fires an event on success,
     * and 2 fires a different event on failure; other values do nothing.
     */
    private int type;
    private CaInfo caInfo;
    private Context context;

    /**
     * User details are read once from the user cache in the constructor, so later changes to the
     * cache are not seen by this instance.
     */
    private String mobile;
    private String userid;
    private String userName;
    private String idNo;
    private String hosCode;

    /**
     * Static, so each constructor call overwrites it for all instances; it is the app id given to
     * every SDK call here.
     */
    public static String appId = "YOUR_CA_APP_ID";
    /**
     * Static flag set by the constructor from the hospital code; signWithCa does nothing while it
     * is false.
     */
    public static boolean isCa=false;

    public CaUtil(Context context, int type,String hosiptialCode) {
        this.context = context;
        this.type = type;
        // Only the two listed hospital codes turn CA on, each with its own app id; any other code
        // turns it off. The code must not be null, since equals is called on it.
        if(hosiptialCode.equals("XJZZQYY")) {
            isCa=true;
            appId="YOUR_CA_APP_ID";
        }else if (hosiptialCode.equals("XJZLYY")){
            isCa=true;
            appId="YOUR_SECOND_CA_APP_ID";
        }else {
            isCa=false;
            appId="YOUR_CA_APP_ID";
        }
        mobile = UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone();
        userid = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserName();
        idNo = UserCacheInfoManager.getInstance().getCacheInfo().getIdNo();
        hosCode = UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
    }

    public void signWithCa(){
        // When CA is off the method returns without calling dealWithType, so no navigation or
        // event follows.
        if(!isCa){
            return;
        }
        // The app id is registered with the SDK before the flow makes any SDK call.
        SignetToolApi.setAppId(appId, context);
        Map<String,Object> dataMap=new HashMap<String, Object>();
        dataMap.put("mobile",mobile);
        dataMap.put("userid",userid);
        dataMap.put("userName",userName);
        dataMap.put("idNo",idNo);
        dataMap.put("hosCode",hosCode);
        CARetrofitWrapper.getInstance().getService().
                SendAuthdataId(dataMap)
                .compose(NetUtil.setThread())
                .subscribe(new CaBaseRetrofitObserver(context,false) {
                    @Override
                    protected void onSuccess(CaResult t) throws Exception {
                        // The response data is JSON for a CaInfo; its msspid is stored under the
                        // Hawk key msspId before the key state is checked.
                        CaInfo info=new Gson().fromJson(t.getData(),CaInfo.class);
                        caInfo=info;
                        Hawk.put("msspId",caInfo.getMsspid());
                        checkStateProcess(caInfo);
                    }

                    @Override
                    protected void onCodeError(CaResult t) throws Exception {
                        // Code 0003 sends the same user map to registration; any other code
                        // reports failure.
                        if(t.getCode().equals("0003")){
                            registerProcess(dataMap);
                        }else{
                            dealWithType(0);
                        }
                    }

                    // A network error reports failure through dealWithType.
                    @Override
                    protected void onNetError(String e) throws Exception {
                        dealWithType(0);
                    }
                });
    }

    public void registerProcess(Map<String,Object> map){
        CARetrofitWrapper.getInstance().getService().
                addTrustUser(map)
                .compose(NetUtil.setThread())
                .subscribe(new CaBaseRetrofitObserver(context,false) {
                    @Override
                    protected void onSuccess(CaResult t) throws Exception {
                        // The registration response carries the QR code value that the SDK
                        // register call needs.
                        CaRegisterInfo caRegisterInfo=new Gson().fromJson(t.getData(),CaRegisterInfo.class);
                            //step1:申请二维码成功，执行step2
                        SignetCoreApi.useCoreFunc(appId, new RegisterCallBack(context, caRegisterInfo.getUserQrCode(), RegisterType.COORDINATE) {
                                    @Override
                                    public void onRegisterResult(RegisterResult registerResult) {
                                        //step2:后台完成认证操作
                                        //用户信息存储在msspId里面
                                        String msspId = registerResult.getMsspID();
                                        // The msspId from the SDK register result replaces the one
                                        // in Hawk, and success is reported.
                                        Hawk.put("msspId", msspId);
                                        dealWithType(1);
                                    }
                                });
                    }

                    @Override
                    protected void onCodeError(CaResult t) throws Exception {
                        // Codes 500 and 502 start a recovery. The backend is asked to rebind the
                        // mobile number, and findBack runs whether that call succeeds or returns
                        // an error code; only a network error ends in failure. Any other code
                        // reports failure.
                        if(t.getCode().equals("502")||t.getCode().equals("500")){
                            //重新绑定手机号并恢复
                            Map<String,Object> map=new HashMap<String,Object>();
                            map.put("mobile",mobile);
                            map.put("idNo",idNo);
                            map.put("hosCode",hosCode);
                            CARetrofitWrapper.getInstance().getService().
                                    changeUserMobile(map)
                                    .compose(NetUtil.setThread())
                                    .subscribe(new CaBaseRetrofitObserver(context,false) {
                                        @Override
                                        protected void onSuccess(CaResult t) throws Exception {
                                            findBack();
                                        }

                                        @Override
                                        protected void onCodeError(CaResult t) throws Exception {
                                            findBack();
                                        }

                                        @Override
                                        protected void onNetError(String e) throws Exception {
                                            dealWithType(0);
                                        }
                                    });

                        }else{
                            dealWithType(0);
                        }
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                        dealWithType(0);
                    }
                });
    }

    //找回账号
    public void findBack(){
        // 查找账号用户
        SignetCoreApi.useCoreFunc(appId, new FindBackUserCallBack(context, userName, idNo, IdCardType.SF) {
            @Override
            public void onFindBackResult(FindBackUserResult backUserResult) {
                // The account the SDK finds by name and ID number is sent to the backend with its
                // msspid. Hawk is updated only after the backend accepts it; a backend error code
                // or network error reports failure.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userid", userid);
                map.put("msspid", backUserResult.getMsspID());
                map.put("mobile", mobile);
                map.put("idNo", idNo);
                map.put("hosCode", hosCode);
                CARetrofitWrapper.getInstance().getService().
                        addCaInfo(map)
                        .compose(NetUtil.setThread())
                        .subscribe(new CaBaseRetrofitObserver(context, false) {
                            @Override
                            protected void onSuccess(CaResult t) throws Exception {
                                Hawk.put("msspId", backUserResult.getMsspID());
                                dealWithType(1);
                            }

                            @Override
                            protected void onCodeError(CaResult t) throws Exception {
                                dealWithType(0);
                            }

                            @Override
                            protected void onNetError(String e) throws Exception {
                                dealWithType(0);
                            }
                        });
            }
        });
    }

    /**
     * Key state code "0" counts as valid and reports success. Otherwise the SDK's find-back runs
     * and its error code alone decides the result; unlike findBack, this path neither posts to the
     * backend nor updates Hawk.
     */
    private void checkStateProcess(CaInfo caInfo){
        SignetCoreApi.useCoreFunc(appId, new
                CheckStateCallBack(context, caInfo.getMsspid()) {
                    @Override
                    public void onCheckKeyStateResult(UserStateResult userStateResult) {
                        if (StringUtils.isEquals(userStateResult.getUserStateCode(), "0")) {
                            //有效继续签名
                            dealWithType(1);
                        } else {
                            //失效，重新恢复
                            // step1:查找账号用户
                            SignetCoreApi.useCoreFunc(appId, new FindBackUserCallBack(context, userName, idNo, IdCardType.SF) {
                                @Override
                                public void onFindBackResult(FindBackUserResult backUserResult) {
                                    // Error code 0x00000000 counts as success; anything else
                                    // counts as failure.
                                    if (StringUtils.isEquals(backUserResult.getErrCode(), "0x00000000")) {
                                        dealWithType(1);
                                    } else {
                                        dealWithType(0);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * rst is 1 for success and 0 for failure, as passed by every caller above.
     */
    private void dealWithType(int rst){
        switch (type){
            case 0:
                Intent intent = new Intent();
                intent.setClassName(context,
                        "com.iflytek.medicalassistant.ui.home.activity.HomeActivity");
                // Type 0 opens the home activity whatever rst is. CLEAR_TOP drops any activities
                // above an existing home activity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 1:
                if(rst==0){

                }else{
                    // Type 1 fires ACTION_AFTER_CA only on success.
                    EventBus.getInstance().fireEvent("ACTION_AFTER_CA");
                }
                break;
            case 2:
                if(rst==0){
                    // Type 2 fires ACTION_AFTER_SIGN_CA only on failure.
                    EventBus.getInstance().fireEvent("ACTION_AFTER_SIGN_CA");
                }else{

                }
                break;
        }
    }
}
