/*
 * Builds UploadService with Robolectric's ServiceController, binds it, registers a listener that
 * ignores every callback for one device's uploader and pauses that task. It then checks that
 * unbinding makes the service stop itself.
 */
package com.hikvision.hikconnect.fileupdate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.hikvision.hikconnect.fileupdate.util.UploadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import unnamed.UploadTaskManager;

/**
 * The upload screen binds the service and starts the device's task, as UploadFilesActivity does;
 * when the screen unbinds while nothing uploads, the service stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceTest {

    @Test
    public void idleServiceStopsWhenScreenUnbinds() {
        // Only create runs here; bind and unbind are driven by hand to act for the screen.
        ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class).create();
        UploadService service = controller.get();
        controller.bind();
        // The listener ignores every callback, so only the service's own state decides what
        // happens on unbind.
        service.bindUploader("UPL0002", noOpListener());
        // Pausing the task leaves nothing uploading, the case the assertion below covers.
        service.pauseTask("UPL0002");

        controller.unbind();
        // isStoppedBySelf holds only if the service called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Each of the six callbacks is empty.
     */
    private static UploadTaskManager.UploadTaskListener noOpListener() {
        return new UploadTaskManager.UploadTaskListener() {
            @Override
            public void onProgress(UploadTaskManager manager) {
            }

            @Override
            public void onTaskFinish(UploadTaskManager manager) {
            }

            @Override
            public void onTaskStart(UploadTaskManager manager) {
            }

            @Override
            public void onFileFinished(UploadTaskManager manager, UploadFile file) {
            }

            @Override
            public void onFileAdded(UploadTaskManager manager, UploadFile file) {
            }

            @Override
            public void onFileRemoved(UploadTaskManager manager, UploadFile file) {
            }
        };
    }
}
