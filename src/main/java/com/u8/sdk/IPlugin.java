package com.u8.sdk;

/**
 * Common base of the channel plug-ins.
 */
public interface IPlugin {

    /**
     * Whether the plug-in handles the named method. U8Platform does not consult it.
     */
    boolean isSupportMethod(String methodName);
}
