/* Stand-in for the Hydra H5 container library's SystemVideoPlugin (iFlytek's, not served) for recording and playing video, a device feature: it offers a page no actions. */
package com.iflytek.hydra.framework.plugin.additional.video;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;

public class SystemVideoPlugin extends HydraPlugin {

    public SystemVideoPlugin(HydraEngine engine) {
        super(engine);
    }
}
