package com.hikvision.hikconnect.fileupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.hikvision.hikconnect.fileupdate.util.FtpServerInfo;
import com.hikvision.hikconnect.fileupdate.util.UploadFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import unnamed.UploadTaskManager;

/**
 * The upload screen binds the service, starts the device's task and adds a file, as
 * UploadFilesActivity does; when the screen unbinds the service runs on while the file uploads and
 * stops itself once the task is done, and stops at once when nothing uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceTest {

    @Test
    public void serviceOutlivesScreenUntilUploadIsDone() throws Exception {
        CountDownLatch storing = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Path home = Files.createTempDirectory("ftphome");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        // The device's FTP server holds the file's transfer until the screen has gone.
        factory.getFtplets().put("hold", new DefaultFtplet() {
            @Override
            public FtpletResult onUploadStart(FtpSession session, FtpRequest request) {
                storing.countDown();
                try {
                    release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return FtpletResult.DEFAULT;
            }
        });
        BaseUser user = new BaseUser();
        user.setName("upload");
        user.setPassword("secret");
        user.setHomeDirectory(home.toString());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer ftp = factory.createServer();
        ftp.start();
        try {
            ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class).create();
            UploadService service = controller.get();
            controller.bind();
            CountDownLatch done = new CountDownLatch(1);
            service.bindUploader("UPL0001", finishListener(done));
            service.pauseTask("UPL0001");
            FtpServerInfo server = new FtpServerInfo();
            server.deviceSerial = "UPL0001";
            server.host = "127.0.0.1";
            server.port = factory.getListener("default").getPort();
            server.userName = "upload";
            server.password = "secret";
            File picture = File.createTempFile("picture", ".jpg");
            Files.write(picture.toPath(), new byte[2048]);
            service.createUploadFile("UPL0001", picture.getPath(), server, null);
            assertTrue(storing.await(20, TimeUnit.SECONDS));

            controller.unbind();
            assertFalse(shadowOf(service).isStoppedBySelf());

            release.countDown();
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // The service hears the task's end after its screen's listener does.
            long end = System.currentTimeMillis() + 5000;
            while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            release.countDown();
            ftp.stop();
        }
    }

    @Test
    public void idleServiceStopsWhenScreenUnbinds() {
        ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class).create();
        UploadService service = controller.get();
        controller.bind();
        service.bindUploader("UPL0002", finishListener(new CountDownLatch(1)));
        service.pauseTask("UPL0002");

        controller.unbind();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static UploadTaskManager.UploadTaskListener finishListener(CountDownLatch done) {
        return new UploadTaskManager.UploadTaskListener() {
            @Override
            public void onProgress(UploadTaskManager manager) {
            }

            @Override
            public void onTaskFinish(UploadTaskManager manager) {
                done.countDown();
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
