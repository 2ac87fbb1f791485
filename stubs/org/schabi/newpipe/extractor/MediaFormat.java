// Stand-in for NewPipe Extractor's MediaFormat (~0.21), with the one subtitle format the stand-in serves.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    /**
     * Only VTT is listed here, whereas the library lists many formats.
     */
    VTT("text/vtt");

    private final String mimeType;

    MediaFormat(final String mimeType) {
        this.mimeType = mimeType;
    }
    public String getMimeType() { return mimeType; }
}
