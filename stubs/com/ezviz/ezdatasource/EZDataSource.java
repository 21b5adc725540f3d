package com.ezviz.ezdatasource;

public class EZDataSource {
}
