package com.mediaplayer.audio;

public class AudioCodecParam {
}
