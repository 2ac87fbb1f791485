// Stand-in for NewPipe Extractor's ChannelInfo (~0.21): a channel's page, read from the stand-in server.
package org.schabi.newpipe.extractor.channel;

import java.io.IOException;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class ChannelInfo extends ListInfo<StreamInfoItem> {
    private String avatarUrl;
    private String bannerUrl;
    private long subscriberCount = -1;

    /**
     * Unlike the library, which finds the service from the URL, this delegates to NewPipe.fetch.
     */
    public static ChannelInfo getInfo(final String url) throws IOException, ExtractionException {
        return NewPipe.fetch(ChannelInfo.class, "channel", "url", url);
    }
    public String getAvatarUrl() { return avatarUrl; }
    public String getBannerUrl() { return bannerUrl; }

    /** -1 when unknown. */
    public long getSubscriberCount() { return subscriberCount; }
}
