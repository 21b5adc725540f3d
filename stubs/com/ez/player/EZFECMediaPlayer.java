package com.ez.player;

public class EZFECMediaPlayer {
}
