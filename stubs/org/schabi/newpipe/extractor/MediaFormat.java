// Stand-in for NewPipe Extractor's MediaFormat (~0.21), with the subtitle formats only.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    VTT("vtt", "text/vtt"), TTML("ttml", "application/ttml+xml"), SRT("srt", "text/srt");

    private final String suffix;
    private final String mimeType;

    MediaFormat(final String suffix, final String mimeType) {
        this.suffix = suffix;
        this.mimeType = mimeType;
    }
    public String getSuffix() { return suffix; }
    public String getMimeType() { return mimeType; }
}
