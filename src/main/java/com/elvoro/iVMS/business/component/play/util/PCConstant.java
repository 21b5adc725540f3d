package com.elvoro.iVMS.business.component.play.util;

/** Values the player library takes. */
public class PCConstant {

    /** Decoding of a port: soft (0) or hard (1). */
    public enum DECODE_TYPE {
        SOFT(0), HARD(1);

        private final int index;

        DECODE_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
