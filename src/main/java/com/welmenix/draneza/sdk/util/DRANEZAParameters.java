/*
 * Keeps ordered string key/value pairs in two parallel lists. add drops any pair with a null or
 * empty key or value, so both lists always have the same length and every lookup can use one index
 * for both.
 */
package com.welmenix.draneza.sdk.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class DRANEZAParameters
{
    private ArrayList<String> mKeys = new ArrayList<String>();
    private ArrayList<String> mValues = new ArrayList<String>();

    public void add(String key, String value)
    {
        if (!(TextUtils.isEmpty(key))
                && !(TextUtils.isEmpty(value)))
        {
            this.mKeys.add(key);
            this.mValues.add(value);
        }
    }

    private int getLocation(String key)
    {
        if (this.mKeys.contains(key))
        {
            // indexOf returns the first match, so if a key was added twice, getValue(key) returns
            // the earlier value.
            return this.mKeys.indexOf(key);
        }

        return -1;
    }

    public String getKey(int location)
    {
        // An out-of-range location returns "" here, but getValue(int) returns null for the same
        // case.
        return ((location >= 0) && (location < this.mKeys.size()) ? this.mKeys.get(location) : "");
    }

    public String getValue(String key)
    {
        int index = getLocation(key);
        if ((index >= 0) && (index < this.mKeys.size())) {
            return this.mValues.get(index);
        }

        return null;
    }

    public String getValue(int location)
    {
        return ((location >= 0) && (location < this.mKeys.size()) ? this.mValues.get(location) : null);
    }

    public int size()
    {
        return this.mKeys.size();
    }
}
