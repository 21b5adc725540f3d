package com.ez.player;

public class EZMediaPlayer {
}
