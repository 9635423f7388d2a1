package com.iflytek.medicalassistant.contacts;

import android.content.Intent;
import android.widget.ListView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.contacts.adapter.ContactUserAdapter;
import com.iflytek.medicalassistant.contacts.activity.ContactsActivity;
import com.iflytek.medicalassistant.contacts.activity.ContactsDetailActivity;
import com.iflytek.medicalassistant.domain.UserBean;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.iflytek.medicalassistant.consultation.LoggedIn.click;
import static com.iflytek.medicalassistant.consultation.LoggedIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book is fetched again only when the server has a newer one, and a contact's card
 * dials only a number it has; the staff list counts the users it was last given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ContactsRulesTest {

    @After
    public void closeTheStore() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void anUnchangedBookIsTakenFromTheCache() throws Exception {
        StubServer server = LoggedIn.as("zhangwei", "Zw123456");
        ListView first = start(ContactsActivity.class, new Intent()).findViewById(R.id.lv_contacts_department);
        LoggedIn.waitFor(() -> first.getAdapter().getCount() == 3);
        // The server's book changes but keeps its version: the app shows what it holds.
        server.store().seed("consultation.json").getAsJsonArray("staff").remove(0);
        ContactsActivity again = start(ContactsActivity.class, new Intent());
        ListView staff = again.findViewById(R.id.lv_contacts_user);
        LoggedIn.waitFor(() -> staff.getAdapter().getCount() > 0);
        shadowOf((ListView) again.findViewById(R.id.lv_contacts_department)).performItemClick(1);
        assertEquals(2, staff.getAdapter().getCount());
    }

    @Test
    public void aCardDialsOnlyANumberItHas() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent card = new Intent().putExtra("name", "王芳").putExtra("post", "主任医师").putExtra("imageUrl", "");
        ContactsDetailActivity none = start(ContactsDetailActivity.class, new Intent(card).putExtra("phone", ""));
        click(none.findViewById(R.id.bt_detail_call));
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());

        ContactsDetailActivity some = start(ContactsDetailActivity.class, new Intent(card).putExtra("phone", "13900000003"));
        click(some.findViewById(R.id.bt_detail_call));
        Intent dial = shadowOf(some).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
    }

    @Test
    public void anUpdatedStaffListIsTheOneCounted() {
        UserBean a = new UserBean(), b = new UserBean();
        a.setSortLetters("A");
        b.setSortLetters("B");
        ContactUserAdapter staff = new ContactUserAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(a, b), R.layout.item_contacts_user);
        staff.update(Collections.singletonList(b));
        assertEquals(1, staff.getCount());
    }
}
