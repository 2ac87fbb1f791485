// Stand-in for NewPipe Extractor's InfoItem (~0.21): one entry of a list.
package org.schabi.newpipe.extractor;

import java.io.Serializable;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public abstract class InfoItem implements Serializable {
    public enum InfoType {
        /**
         * This enum lacks the library's CHANNEL type. The itemClass field exists only here, so
         * that NewPipe's Gson adapter can tell which subclass to build.
         */
        STREAM(StreamInfoItem.class), PLAYLIST(PlaylistInfoItem.class), COMMENT(CommentsInfoItem.class);

        final Class<? extends InfoItem> itemClass;

        InfoType(final Class<? extends InfoItem> itemClass) {
            this.itemClass = itemClass;
        }
    }

    private InfoType infoType;
    private String url;
    private String name;
    private String thumbnailUrl;

    public InfoType getInfoType() { return infoType; }
    public String getUrl() { return url; }
    public String getName() { return name; }
    public String getThumbnailUrl() { return thumbnailUrl; }
}
