package com.elvoro.iVMS.business.component.play.fisheye;

/** Fisheye state of a player: the library error of its last failed fisheye call. */
public class FishEyeComponent {
    public static final String TAG = "FishEyeComponent";

    public int lastError;
}
