/*
 * Base activity that gives subclasses a long-duration toast helper and a helper that turns null
 * strings into empty ones.
 */
package com.ixnetia.sts.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixnetia.sts.util.StsToastUtil;

public class StsBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void showToast(String msg){
        StsToastUtil.showToastLongTime(this,msg);
    }

    /**
     * Returns "" for null, otherwise the same string unchanged.
     */
    public String isNull(String str){
        if(str==null){
            return "";
        }
        return str;
    }

}
