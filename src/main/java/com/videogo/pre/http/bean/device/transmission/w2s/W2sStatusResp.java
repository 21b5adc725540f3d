package com.videogo.pre.http.bean.device.transmission.w2s;

/**
 * Status a W2S router reports during configuration.
 */
public class W2sStatusResp {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Whether the router is connected to the cloud.
     */
    public static class Result {
        private boolean ezvizConnectionStatus;

        public boolean isEzvizConnectionStatus() {
            return ezvizConnectionStatus;
        }
    }
}
