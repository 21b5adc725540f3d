package org.MediaPlayer.PlayM4;

public class Player {
}
