/* Stand-in for com.iflytek.analytics.model.ExtInfo of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.model;

import com.iflytek.mobilexyys.orm.Column;
import com.iflytek.mobilexyys.orm.Entity;

/**
 * One extradata pair of a stored log (key and value in Base64), linked to the log's row by
 * foreignkey.
 */
@Entity(table = "analytics_extinfo")
public class ExtInfo {

    @Column(name = "id", pk = true, auto = true)
    public long id;

    @Column(name = "foreignkey")
    public long foreignkey;

    @Column(name = "key")
    public String key;

    @Column(name = "value")
    public String value;
}
