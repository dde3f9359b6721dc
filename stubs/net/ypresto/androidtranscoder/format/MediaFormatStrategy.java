/*
 * Stand-in for android-transcoder (net.ypresto.androidtranscoder), which no registry serves: the
 * output format that a transcode asks for.
 */
package net.ypresto.androidtranscoder.format;

public interface MediaFormatStrategy {
    int getVideoBitrate();
}
