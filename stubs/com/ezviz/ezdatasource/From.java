package com.ezviz.ezdatasource;

public class From {
}
