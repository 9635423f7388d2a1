/* Stand-in for the Hydra H5 container library's plugin.PluginInfo (iFlytek's, not served): an external plug-in package: its service name and class. */
package com.iflytek.hydra.framework.plugin;

public class PluginInfo {
    public String pluginName;
    public String className;
}
