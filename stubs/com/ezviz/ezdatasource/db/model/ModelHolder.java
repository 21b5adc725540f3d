package com.ezviz.ezdatasource.db.model;

public class ModelHolder {
}
