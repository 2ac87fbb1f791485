// Stand-in for NewPipe Extractor's PlaylistInfoItem (~0.21): a playlist in a list.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.InfoItem;

public class PlaylistInfoItem extends InfoItem {
    private String uploaderName;
    private long streamCount;

    public String getUploaderName() { return uploaderName; }
    public long getStreamCount() { return streamCount; }
}
