// Stand-in for NewPipe Extractor's StreamInfoItem (~0.21): a video in a list.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private String uploaderName;
    private long duration;
    private long viewCount;

    public String getUploaderName() { return uploaderName; }

    /** Seconds. */
    public long getDuration() { return duration; }
    public long getViewCount() { return viewCount; }
}
