/* Stand-in for the Hydra H5 container library's AudioPlugin (iFlytek's, not served) for sound recording and playback, a device feature: it offers a page no actions. */
package com.iflytek.hydra.framework.plugin.additional.audio;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;

public class AudioPlugin extends HydraPlugin {

    public AudioPlugin(HydraEngine engine) {
        super(engine);
    }
}
