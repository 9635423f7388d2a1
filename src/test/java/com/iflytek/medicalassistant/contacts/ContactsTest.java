package com.iflytek.medicalassistant.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.contacts.activity.ContactsActivity;
import com.iflytek.medicalassistant.contacts.activity.ContactsSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book from the home screen: departments, their staff under letter headings, a
 * contact's card, and the search over the contacts the book stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ContactsTest {

    @After
    public void closeTheStore() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void departmentsStaffSearchAndAContactsCard() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ContactsActivityPath);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        ListView departments = contacts.findViewById(R.id.lv_contacts_department);
        ListView staff = contacts.findViewById(R.id.lv_contacts_user);
        LoggedIn.waitFor(() -> departments.getAdapter().getCount() == 3);

        // 普通外科: 陈明 under C, 刘洋 under L, each with a heading.
        shadowOf(departments).performItemClick(2);
        assertEquals(2, staff.getAdapter().getCount());
        assertEquals("C", heading(staff, 0));
        assertEquals("L", heading(staff, 1));
        shadowOf(staff).performItemClick(1);
        assertEquals("刘洋", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_name)));
        assertEquals("139****0005", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_phone)));

        contacts.findViewById(R.id.rl_search).performClick();
        ContactsSearchActivity search = Robolectric.buildActivity(ContactsSearchActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        EditText key = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        key.setText("wangf");
        assertEquals(1, results.getAdapter().getItemCount());
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        results.getChildAt(0).performClick();
        assertEquals("王芳", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_name)));

        key.setText("不在通讯录");
        assertEquals(0, results.getAdapter().getItemCount());
        assertNull(results.getParent());
    }

    private static String heading(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.ll_contacts_layout).getVisibility() == View.VISIBLE
                ? text(row.findViewById(R.id.tv_contacts_title)) : null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
