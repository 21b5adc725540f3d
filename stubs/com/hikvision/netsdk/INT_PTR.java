// Stand-in for the native network SDK, which can't be had here: an int passed by reference.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
