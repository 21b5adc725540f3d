/*
 * Checks that ChannelManager keeps a channel set for a device and that loadChannelCompress copies
 * that channel's resolution, frame rate and bitrate indexes onto a different channel object with
 * the same channel number. ChannelManager is reached through its shared instance, and the test
 * uses its own device id, 7001.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class ChannelManagerCompressTest {

    @Test
    public void aChannelTakesTheCompressionKeptForItsNumber() {
        LocalDevice device = new LocalDevice();
        device.setId(7001L);
        LocalChannel kept = new LocalChannel();
        kept.channelNo = 2;
        // The first argument, 0, is the slot read back below through getResolution(0) and the
        // like; 5, 3 and 9 are the indexes expected there.
        kept.getChannelCompress().setResolution(0, 5);
        kept.getChannelCompress().setFrameRate(0, 3);
        kept.getChannelCompress().setBitrate(0, 9);
        ChannelManager.getInstance().setChannel(device, kept);

        LocalChannel shown = new LocalChannel();
        shown.channelNo = 2;
        // A new channel is expected to have no compression set yet.
        assertFalse(ChannelManager.getInstance().hasChannelCompress(shown));

        // The match is by device and channelNo 2, not by object, since shown is a different
        // instance from kept.
        ChannelManager.getInstance().loadChannelCompress(device, shown);

        assertTrue(ChannelManager.getInstance().hasChannelCompress(shown));
        assertEquals(5, shown.getChannelCompress().getResolution(0).getIndex());
        assertEquals(3, shown.getChannelCompress().getFrameRate(0).getIndex());
        assertEquals(9, shown.getChannelCompress().getBitrate(0).getIndex());
        // Loading is expected to copy into shown without adding it, so the device still has the
        // one channel.
        assertEquals(1, ChannelManager.getInstance().getChannels(device).size());
    }
}
