/*
 * A screen asks for the picture with getDisplayImage, then for the current area with
 * queryMotionDetectArea, and saves with setMotionDetectArea; results and failures come back
 * through View2. The query stores the switch and the sensitivity in fields and the save reads
 * them, so saving before any successful query sends the defaults 1 and 50. Each remote call is one
 * text command: the method and ISAPI path on the first line, and for writes a JSON body after it.
 */
package com.hikvision.hikconnect.devicelist;

import android.graphics.Bitmap;

import com.videogo.app.BasePresenter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.core.RetrofitFactory;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import unnamed.CameraInfoManager;

/**
 * Reads and writes the motion detection area of a channel through the device commands the cloud
 * relays. The grid goes as a hex bit map, row by row, each row padded to whole bytes; the switch and
 * the sensitivity read with the area are sent back unchanged when it is saved.
 */
public class AreaDrawingPresent extends BasePresenter {

    private static final int ISAPI_CMD = 19713;

    private final AreaDrawingContract.View2 view;
    /**
     * These are the values sent when a save comes before any successful query.
     */
    private int enabled = 1;
    private int sensitivity = 50;

    public AreaDrawingPresent(AreaDrawingContract.View2 view) {
        this.view = view;
    }

    /** The last picture captured from the channel, kept in the cover cache. */
    public void getDisplayImage(final String deviceId, final int channelNo) {
        CameraInfoEx camera = CameraInfoManager.getInstance().getCameraByChannel(deviceId, channelNo);
        Bitmap bitmap = CaptureImageCache.INSTANCE.getCoverCache(camera);
        if (bitmap != null) {
            view.showDisplayImage(bitmap);
        } else {
            view.showNoImage();
        }
    }

    public void queryMotionDetectArea(final String deviceId, final int channelNo) {
        view.showLoading();
        // The request and the JSON parsing run inside the callable, so they happen only on
        // subscription. A transport error, or a reply without a MotionDetection object, ends in
        // onError.
        subscribeIoObserveMain(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                TransmissionResp resp = deviceApi().isapi(deviceId, ISAPI_CMD,
                        "GET " + path(channelNo) + "\r\n").executeBody();
                return new JSONObject(resp.data).getJSONObject("MotionDetection");
            }
        }), new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showLoadFailed();
            }

            @Override
            public void onNext(JSONObject detection) {
                JSONObject layout = detection.optJSONObject("MotionDetectionLayout");
                JSONObject grid = detection.optJSONObject("Grid");
                // A missing enabled key reads as false, so detection is shown as off.
                enabled = detection.optBoolean("enabled") ? 1 : 0;
                // The sensitivity stays unchanged when the layout or its level is missing, so a
                // later save keeps the previous value.
                sensitivity = layout == null ? sensitivity : layout.optInt("sensitivityLevel", sensitivity);
                String gridMap = layout == null || layout.optJSONObject("layout") == null ? ""
                        : layout.optJSONObject("layout").optString("gridMap");
                // Without a Grid object the size falls back to 22 columns by 18 rows; an empty
                // gridMap then yields all 396 cells unselected.
                int columns = grid == null ? 22 : grid.optInt("columnGranularity", 22);
                int rows = grid == null ? 18 : grid.optInt("rowGranularity", 18);
                view.showMotionArea(toCells(gridMap, columns, rows), sensitivity, enabled);
            }
        });
    }

    public void setMotionDetectArea(final String deviceId, final int channelNo, final int columns, final int rows,
                                    final byte[] cells) {
        subscribeIoObserveMain(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The grid size comes from the caller, not from the last query, so the map is
                // packed to whatever size the view drew.
                JSONObject detection = new JSONObject()
                        .put("enabled", enabled == 1)
                        .put("Grid", new JSONObject().put("rowGranularity", rows).put("columnGranularity", columns))
                        .put("MotionDetectionLayout", new JSONObject()
                                .put("sensitivityLevel", sensitivity)
                                .put("layout", new JSONObject().put("gridMap", toGridMap(cells, columns, rows))));
                String body = new JSONObject().put("MotionDetection", detection).toString();
                // The reply body is not read; any exception from the call reaches onError as a
                // failed save.
                deviceApi().isapi(deviceId, ISAPI_CMD, "PUT " + path(channelNo) + "\r\n" + body).executeBody();
                return true;
            }
        }), new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onSaveFailed();
            }

            @Override
            public void onNext(Boolean saved) {
                view.onSaveSuccess();
            }
        });
    }

    private static DeviceApi deviceApi() {
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class);
    }

    private static String path(int channelNo) {
        return "/ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection?format=json";
    }

    /** One byte a cell from the hex bit map; missing digits leave cells unselected. */
    static byte[] toCells(String gridMap, int columns, int rows) {
        byte[] cells = new byte[columns * rows];
        // Each row starts on a byte boundary: 22 columns need (22+7)/8 = 3 bytes, which is six hex
        // digits per row.
        int rowBytes = (columns + 7) / 8;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Each byte takes two hex digits. For example, with 22 columns, row 1, column 10
                // is in byte 1*3 + 10/8 = 4, which is digits 8 and 9, under mask 0x80 >> 2 = 0x20.
                int index = (r * rowBytes + c / 8) * 2;
                // A short map leaves the remaining cells at 0; a longer one is read only as far as
                // rows and columns reach.
                if (index + 2 > gridMap.length()) {
                    continue;
                }
                int value = Integer.parseInt(gridMap.substring(index, index + 2), 16);
                cells[r * columns + c] = (byte) ((value & (0x80 >> (c % 8))) != 0 ? 1 : 0);
            }
        }
        return cells;
    }

    static String toGridMap(byte[] cells, int columns, int rows) {
        int rowBytes = (columns + 7) / 8;
        // The padding bits after each row's last column stay 0. With 22 columns, the third byte of
        // a row uses only its top six bits.
        int[] bytes = new int[rowBytes * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                int i = r * columns + c;
                // Cells past the end of a short array count as unselected.
                if (i < cells.length && cells[i] != 0) {
                    bytes[r * rowBytes + c / 8] |= 0x80 >> (c % 8);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int b : bytes) {
            // Each byte is written as two lowercase digits, so the string is always rowBytes *
            // rows * 2 characters long.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
