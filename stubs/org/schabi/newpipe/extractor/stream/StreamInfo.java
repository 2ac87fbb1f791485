// Stand-in for NewPipe Extractor's StreamInfo (~0.21): one video's page, read from the stand-in server.
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class StreamInfo extends Info {
    private String thumbnailUrl;
    private String uploaderName;
    private String uploaderUrl;
    private String uploaderAvatarUrl;
    private long duration;
    private long viewCount;
    private long likeCount = -1;
    private long dislikeCount = -1;
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<SubtitlesStream> subtitles = new ArrayList<>();
    private List<InfoItem> relatedItems = new ArrayList<>();

    public static StreamInfo getInfo(final String url) throws IOException, ExtractionException {
        return NewPipe.fetch(StreamInfo.class, "stream", "url", url);
    }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getUploaderName() { return uploaderName; }
    public String getUploaderUrl() { return uploaderUrl; }
    public String getUploaderAvatarUrl() { return uploaderAvatarUrl; }

    /** Seconds. */
    public long getDuration() { return duration; }
    public long getViewCount() { return viewCount; }
    public long getLikeCount() { return likeCount; }
    public long getDislikeCount() { return dislikeCount; }
    /**
     * Only these progressive streams are offered here. The library also gives audio streams,
     * video-only streams and DASH or HLS manifests.
     */
    public List<VideoStream> getVideoStreams() { return videoStreams; }
    public List<SubtitlesStream> getSubtitles() { return subtitles; }
    public List<InfoItem> getRelatedItems() { return relatedItems; }
}
