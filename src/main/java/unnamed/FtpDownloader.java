/*
 * Holds one FTPClient and the server details from setServerInfo, which must be called before
 * connect. connect opens a logged-in passive binary session. download then checks the remote file,
 * compares its size with any local copy, streams only the missing part and reports through send.
 * disconnect logs out and closes the session.
 */
package unnamed;

import android.os.Handler;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a device upgrade package from the upgrade FTP server. Progress and outcome go to the
 * handler: 1 with the percentage in arg1, 2 when the file is complete, 9 when it was complete
 * already, and 3 (not connected), 4 (no such file), 5 (transfer broken) or 6 (local file not
 * writable) when it fails.
 */
public final class FtpDownloader {
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;

    public final FTPClient client = new FTPClient();

    private final Handler handler;
    private String host;
    private int port;
    private String userName;
    private String password;

    public FtpDownloader(Handler handler) {
        this.handler = handler;
    }

    public void setServerInfo(String host, int port, String userName, String password) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    /** Connects and logs in; false when the server or the login refuses. */
    public synchronized boolean connect() throws IOException {
        // Each call starts a fresh connection, dropping any existing one first.
        if (client.isConnected()) {
            client.disconnect();
        }
        client.setConnectTimeout(CONNECT_TIMEOUT_MS);
        client.connect(host, port);
        if (!client.login(userName, password)) {
            client.disconnect();
            return false;
        }
        // Passive mode and binary type are set only after a successful login and apply to the
        // transfers that follow.
        client.enterLocalPassiveMode();
        client.setFileType(FTP.BINARY_FILE_TYPE);
        return true;
    }

    /** Downloads a file, going on from a part already on disk. */
    public void download(String remotePath, String localPath) throws IOException {
        if (!client.isConnected()) {
            send(3, 0);
            return;
        }
        FTPFile[] files = client.listFiles(remotePath);
        // Anything other than exactly one listed entry, such as a missing path or a directory
        // listing, is reported as no such file.
        if (files == null || files.length != 1) {
            send(4, 0);
            return;
        }
        long remoteSize = files[0].getSize();
        File localFile = new File(localPath);
        File parent = localFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            send(6, 0);
            return;
        }
        long localSize = localFile.exists() ? localFile.length() : 0;
        // A local file as long as a non-empty remote one counts as complete; a local file longer
        // than the remote one is restarted from zero and overwritten.
        if (localSize == remoteSize && remoteSize > 0) {
            send(9, 100);
            return;
        }
        if (localSize > remoteSize) {
            localSize = 0;
        }
        OutputStream out;
        try {
            // Appends when part of the file is already on disk; otherwise the file is created or
            // truncated.
            out = new FileOutputStream(localFile, localSize > 0);
        } catch (IOException e) {
            send(6, 0);
            return;
        }
        // The server is asked to start at the local length: with 300 KB of a 1000 KB file on disk,
        // the transfer begins at byte 300 KB and the first report is 30 or more.
        client.setRestartOffset(localSize);
        InputStream in = client.retrieveFileStream(remotePath);
        if (in == null) {
            out.close();
            send(5, 0);
            return;
        }
        long done = localSize;
        int lastPercent = -1;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = remoteSize > 0 ? (int) (done * 100 / remoteSize) : 0;
                // One message per change of whole percent, so at most 101 progress messages per
                // download.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    send(1, percent);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        // completePendingCommand finishes the FTP transfer after the stream is closed; success
        // also needs the byte count to equal the listed size.
        if (client.completePendingCommand() && done == remoteSize) {
            send(2, 100);
        } else {
            send(5, 0);
        }
    }

    public synchronized void disconnect() {
        try {
            if (client.isConnected()) {
                client.logout();
                client.disconnect();
            }
        } catch (IOException e) {
            // An error while closing is only printed.
            e.printStackTrace();
        }
    }

    private void send(int what, int arg) {
        if (handler != null) {
            // arg2 is always 0; with no handler nothing is reported.
            handler.obtainMessage(what, arg, 0).sendToTarget();
        }
    }
}
