package com.calrorix.android.common.update.exp.function;

import unnamed.DeviceInfo;

/**
 * The device and the context that the update module was started with, shared by its parts.
 */
public class PlatformFunctions {

    public static DeviceInfo sysContext;
}
