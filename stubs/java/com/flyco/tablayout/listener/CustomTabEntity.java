/* Stand-in for com.flyco.tablayout.listener.CustomTabEntity of FlycoTabLayout (not served): one tab of a CommonTabLayout. */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
