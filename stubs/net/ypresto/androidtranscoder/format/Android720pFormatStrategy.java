/*
 * Stand-in for android-transcoder (net.ypresto.androidtranscoder), which no registry serves: the
 * 720p output format with the bitrate and the two further numbers its caller gives.
 */
package net.ypresto.androidtranscoder.format;

public class Android720pFormatStrategy implements MediaFormatStrategy {

    private final int videoBitrate;
    private final int second;
    private final int third;

    public Android720pFormatStrategy(int videoBitrate, int second, int third) {
        this.videoBitrate = videoBitrate;
        this.second = second;
        this.third = third;
    }

    @Override
    public int getVideoBitrate() {
        return videoBitrate;
    }
}
