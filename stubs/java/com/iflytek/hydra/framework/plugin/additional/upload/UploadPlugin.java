/* Stand-in for the Hydra H5 container library's UploadPlugin (iFlytek's, not served) for uploading files to the page's server, a device feature: it offers a page no actions. */
package com.iflytek.hydra.framework.plugin.additional.upload;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;

public class UploadPlugin extends HydraPlugin {

    public UploadPlugin(HydraEngine engine) {
        super(engine);
    }
}
