// Stand-in for NewPipe Extractor's CommentsInfoItem (~0.21): one comment.
package org.schabi.newpipe.extractor.comments;

import org.schabi.newpipe.extractor.InfoItem;

public class CommentsInfoItem extends InfoItem {
    private String commentText;
    private String uploaderName;
    private String uploaderAvatarUrl;
    private int likeCount;

    public String getCommentText() { return commentText; }
    public String getUploaderName() { return uploaderName; }
    public String getUploaderAvatarUrl() { return uploaderAvatarUrl; }
    public int getLikeCount() { return likeCount; }
}
