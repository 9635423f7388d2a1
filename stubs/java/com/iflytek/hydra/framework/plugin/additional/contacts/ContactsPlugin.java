/* Stand-in for the Hydra H5 container library's ContactsPlugin (iFlytek's, not served) for the phone's contacts, a device feature: it offers a page no actions. */
package com.iflytek.hydra.framework.plugin.additional.contacts;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;

public class ContactsPlugin extends HydraPlugin {

    public ContactsPlugin(HydraEngine engine) {
        super(engine);
    }
}
