// Stand-in for the Yixia camera SDK (not served): a recording made of parts, each with the audio
// sub-parts cut from it; a data holder that passes between screens as a Serializable extra.
package com.yixia.camera.model;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;

public class MediaObject implements Serializable {
    public MediaThemeObject mThemeObject;
    public String mOutputVideoPath;
    public String mOutputVideoThumbPath;
    private final LinkedList<MediaPart> mMediaList = new LinkedList<MediaPart>();

    public LinkedList<MediaPart> getMedaParts() {
        return mMediaList;
    }

    /**
     * The part being recorded: the last one, or null when there is none.
     */
    public MediaPart getCurrentPart() {
        return mMediaList.isEmpty() ? null : mMediaList.getLast();
    }

    /**
     * Length in milliseconds: the sum of the parts' durations.
     */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mMediaList) {
            duration += part.duration;
        }
        return duration;
    }

    public String getOutputVideoPath() {
        return mOutputVideoPath;
    }

    public String getOutputVideoThumbPath() {
        return mOutputVideoThumbPath;
    }

    /**
     * Deletes the parts' audio files and drops the parts; the output video and its thumbnail stay.
     */
    public void delete() {
        for (MediaPart part : mMediaList) {
            deleteFile(part.audioPath);
            deleteFile(part.pcmAudioPath);
            for (MediaPart.AudioPart audio : part.partList) {
                deleteFile(audio.filepath);
                deleteFile(audio.realFilepath);
            }
        }
        mMediaList.clear();
    }

    private static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static class MediaPart implements Serializable {
        /** Start and end of the part, in milliseconds of wall-clock time. */
        public long startTime;
        public long endTime;
        /** Start of the part used as the origin of its audio sub-parts' times. */
        public long mStartTime;
        /** Length in milliseconds. */
        public int duration;
        public String audioPath;
        public String pcmAudioPath;
        public LinkedList<AudioPart> partList = new LinkedList<AudioPart>();

        public AudioPart buildAudioPart(String filepath, long startTime, long endTime) {
            AudioPart part = new AudioPart();
            part.filepath = filepath;
            part.realFilepath = filepath;
            part.startTime = startTime;
            part.endTime = endTime;
            return part;
        }

        public static class AudioPart implements Serializable {
            public String filepath;
            public String realFilepath;
            public long startTime;
            public long endTime;
            /** Recognised text of the clip, shown as its subtitle; null when none. */
            public String convertText;
        }
    }
}
