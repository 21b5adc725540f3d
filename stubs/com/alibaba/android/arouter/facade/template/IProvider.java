// Stand-in for the router library (its served form finds routes in the APK's dex files, which aren't here): a service the router hands out.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
