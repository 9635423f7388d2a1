package com.iflytek.medicalassistant.data;

import android.app.Application;

import com.iflytek.medicalassistant.data.dao.ContactsDao;
import com.iflytek.medicalassistant.domain.UserBean;
import com.iflytek.medicalassistant.util.NativeStringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * The local store: contacts written and searched through ContactsDao stay in ylzs.realm, which opens
 * again with the key from the native library and with no other key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmHelperTest {

    @Before
    public void openInThisTestsFilesDir() throws Exception {
        // As MedicalApplication.initDataBase does; RealmHelper is a process-wide singleton, so drop
        // one a test before may have opened in its own files dir.
        Realm.init(RuntimeEnvironment.getApplication());
        Field instance = RealmHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void contactsSurviveReopeningWithTheNativeKeyOnly() {
        ContactsDao contacts = new ContactsDao();
        contacts.saveContacts(Arrays.asList(user("13800000002", "张三"), user("13800000001", "李四"),
                user("13800000002", "张三丰")));
        List<UserBean> found = contacts.getContactsListByEngine("张三");
        assertEquals(1, found.size());
        assertEquals("张三丰", found.get(0).getRealName());

        RealmHelper.getInstance().getRealm().close();
        Realm reopened = Realm.getInstance(configuration(NativeStringUtil.getInstance().getRealmKey()));
        List<UserBean> stored = reopened.copyFromRealm(reopened.where(UserBean.class).findAllSorted("phone"));
        assertEquals(2, stored.size());
        assertEquals("李四", stored.get(0).getRealName());
        assertEquals("张三丰", stored.get(1).getRealName());
        reopened.close();

        assertThrows(IllegalStateException.class, () -> Realm.getInstance(configuration(new byte[64])));
    }

    private static RealmConfiguration configuration(byte[] key) {
        return new RealmConfiguration.Builder().name("ylzs.realm").encryptionKey(key).schemaVersion(90L)
                .migration(new MyMigration()).build();
    }

    private static UserBean user(String phone, String realName) {
        UserBean user = new UserBean();
        user.setPhone(phone);
        user.setRealName(realName);
        return user;
    }
}
