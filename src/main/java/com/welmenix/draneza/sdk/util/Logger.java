/*
 * Wraps android.util.Log debug output, skipping null messages and using "Logger" as the default
 * tag.
 */
package com.welmenix.draneza.sdk.util;

import android.util.Log;

public class Logger
{
	  
    public static void d(String sMessage)
    {
        d("Logger", sMessage);
    }

    public static void d(String sTag, String sMessage)
    {
        if (sMessage != null)
            Log.d(sTag, sMessage);
    }
}
