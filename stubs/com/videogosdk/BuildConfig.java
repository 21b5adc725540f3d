package com.videogosdk;

public class BuildConfig {
}
