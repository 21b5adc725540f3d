package com.elvoro.iVMS.base.constant;

/**
 * Debug switches; all are off in a release build.
 */
public class DebugConstant {

    public enum DEBUG {
        /** Save the raw stream the player receives to a file. */
        PRINT_DATA_BUF(false);

        private final boolean enabled;

        DEBUG(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
