package unnamed;

/**
 * 回放码流清晰度：清晰，或按设备的转码参数自定义
 */
public enum PLAYBACK_QUALITY {
    CLEAR,
    CUSTOM
}
