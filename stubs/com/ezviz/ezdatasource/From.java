// Stand-in for the data-source library: where a result came from.
package com.ezviz.ezdatasource;

public enum From {
    LOCAL,
    REMOTE
}
