/* Stand-in for the Hydra H5 container library's GeoPlugin (iFlytek's, not served) for the device's location, a device feature: it offers a page no actions. */
package com.iflytek.hydra.framework.plugin.additional.geo;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;

public class GeoPlugin extends HydraPlugin {

    public GeoPlugin(HydraEngine engine) {
        super(engine);
    }
}
