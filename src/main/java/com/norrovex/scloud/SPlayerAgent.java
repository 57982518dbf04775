/*
 * Wraps native calls that report a version and start a service, keeping the handle from the start
 * call so the port query can use it later; getServicePort returns zero until startService has
 * produced a positive handle.
 */
package com.norrovex.scloud;

import splayer.core.service.SPlayerLog;

public class SPlayerAgent
{
    public long serviceHandle;


    public String getVersionName()
    {
        return nGetVersionName();
    }

    public long getVersionCode()
    {
        return nGetVersionCode();
    }

    public String getVersionLabel()
    {
        return nGetVersionName();
    }

    public long getServicePort()
    {
        long port = 0;

        try {
            // A zero or negative handle skips the native call, so the port stays 0.
            if( serviceHandle > 0 )
                port = nGetServicePort(serviceHandle);
        } catch (Exception e) {
            SPlayerLog.log("SPlayerTag", "[SceAgent.getServicePort] exception: " + e.toString());
        } catch (Error e) {
            SPlayerLog.log("SPlayerTag", "[SceAgent.getServicePort] error: " + e.toString());
        }
        return port;
    }

    //===== Native part ====================

    public final native String nGetVersionName();
    public final native long nGetVersionCode();
    public final native long nGetServicePort(long handle);
    public final native long nStartService(String fullName);

    //===== Interface
    public long startService(String configs)
    {
        // Each call replaces any earlier handle.
        serviceHandle = nStartService(configs);
        return serviceHandle;
    }

}
