/* Stand-in for the Hydra H5 container library's FilePlugin (iFlytek's, not served) for opening files with other apps, a device feature: it offers a page no actions. */
package com.iflytek.hydra.framework.plugin.additional.file;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;

public class FilePlugin extends HydraPlugin {

    public FilePlugin(HydraEngine engine) {
        super(engine);
    }
}
