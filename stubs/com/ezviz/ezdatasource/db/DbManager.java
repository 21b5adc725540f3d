package com.ezviz.ezdatasource.db;

public class DbManager {
}
