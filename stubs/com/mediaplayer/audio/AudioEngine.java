package com.mediaplayer.audio;

public class AudioEngine {
}
