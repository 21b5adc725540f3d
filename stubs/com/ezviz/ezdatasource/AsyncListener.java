package com.ezviz.ezdatasource;

public interface AsyncListener {
}
