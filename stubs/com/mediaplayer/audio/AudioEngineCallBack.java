package com.mediaplayer.audio;

public interface AudioEngineCallBack {
}
