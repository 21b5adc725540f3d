package com.ezviz.ezdatasource.db;

public class DbSession {
}
