/*
 * Caches contact UserBean records and serves them sorted by phone ascending, either all of them or
 * filtered by a search term. Reads query the Realm from RealmHelper and return copyFromRealm
 * results, which are detached from the Realm and usable outside it.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.UserBean;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class ContactsDao {
    RealmHelper db = RealmHelper.getInstance();

    public void saveContacts(List<UserBean> userBeans){

        // Null or empty lists are skipped silently, with no return value to signal it.
        if(userBeans != null && userBeans.size()>0){
            db.insertOrUpdateAll(userBeans);
        }

    }

    public List<UserBean> getContactsList(){
        Realm realm = db.getRealm();
        RealmResults<UserBean> userBeans = realm.where(UserBean.class).findAllSorted("phone", Sort.ASCENDING);
        return realm.copyFromRealm(userBeans);
    }


    public List<UserBean> getContactsListByEngine(String engine){
        Realm realm = db.getRealm();
        // Conditions are OR-ed substring matches over realName, phone, username, firstSpell and
        // allSpell; e.g. engine "13" finds every contact whose phone contains 13.
        RealmResults<UserBean> userBeans = realm.where(UserBean.class).contains("realName",engine)
                .or().contains("phone",engine)
                .or().contains("username",engine)
                .or().contains("firstSpell",engine)
                .or().contains("allSpell",engine)
                .findAllSorted("phone", Sort.ASCENDING);
        return realm.copyFromRealm(userBeans);
    }

    /**
     * 删除所有
     * @return
     */
    public boolean deleteAll(){
        // Clears every UserBean row and always reports true, without checking the helper's
        // outcome.
        db.deleteAll(UserBean.class);
        return true;
    }


}
