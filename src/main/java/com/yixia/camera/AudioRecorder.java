/*
 * Captures mono 16-bit PCM from the microphone on its own thread, hands each buffer to the
 * MediaRecorderNative and appends it to filePath. While capture runs, setmRecording opens and
 * closes time-stamped sub-parts in the current MediaPart, each with its own file name derived from
 * filePath. Once the thread is interrupted through stopRecording, the file is closed and a task is
 * posted that converts the recording to 16000 Hz and then cuts the current part's pcm data into
 * the sub-part files by their share of the part's time. The run loop also keeps the peak sample
 * since the last getMaxAmplitude call, for a loudness reading.
 */
package com.yixia.camera;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.yixia.camera.model.MediaObject;
import com.yixia.camera.model.MediaObject.MediaPart.AudioPart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 录制音频信息
 */
public class AudioRecorder extends Thread {
    /**
     * 录制对象
     */
    private MediaRecorderNative mMediaRecorder;
    /**
     * Sub-part and converted file names are made by replacing "_44100.pcm" in this path; without
     * that text, every derived name equals this path.
     */
    private String filePath;
    private AudioRecord mAudioRecord = null;
    /**
     * 采样率，支持8000、16000、22050、44100hz
     */
    private int mSampleRate = 44100;
    /**
     * Written from caller threads and from run's finally block while other threads read it, so
     * volatile keeps each read current.
     */
    private volatile boolean mRecording = false;
    /**
     * Set by initAudioRecord; it also sets the size of the read buffer in run.
     */
    private int mMinBufferSize;
    private int payloadSize;// 总数据量
    private Handler spliteHandler = new Handler();
    /**
     * Runs on spliteHandler after capture ends. The 44100 Hz file is deleted only when conversion
     * reports success.
     */
    private Runnable convertAndSpliteTask = new Runnable() {

        @Override
        public void run() {
            boolean res = FFMpegUtils.convertPcmFrom44100To16000(filePath,
                    filePath.replace("_44100.pcm", ".pcm"));
            if (res) {
                // 删除缓存文件
                File deleteFile = new File(filePath);
                deleteFile.delete();
            }

            // With no current part, conversion still happens but nothing is split.
            MediaObject.MediaPart part = mMediaRecorder.mMediaObject.getCurrentPart();
            if (part != null) {
                LinkedList<AudioPart> list = part.partList;
                Iterator<AudioPart> it = list.iterator();
                long startTime = part.startTime;
                long endTime = part.endTime;

                // Parts of 5000 ms or less are not split: for start 1000 and end 5500 (4500 ms),
                // the sub-part list becomes a single "_0_44100.pcm" entry spanning the whole part,
                // filled with a copy of pcmAudioPath.
                if (endTime - startTime <= 5000) {
                    list.clear();
                    AudioPart onePart = part.buildAudioPart(filePath.replace(
                            "_44100.pcm", "_0_44100.pcm"), part.startTime, part.endTime);
                    File pcmFile = new File(part.pcmAudioPath);
                    if (pcmFile.exists()) {
                        // If pcmAudioPath does not exist, the single sub-part file is not created.
                        copyFile(pcmFile, onePart.realFilepath);
                    }
                    list.add(onePart);
                } else {
                    // Longer parts are cut proportionally by time from the full pcm data; if the
                    // read fails, data is null and nothing is split.
                    byte[] data = readAudioFile(part.pcmAudioPath);
                    // 分割音频片段
                    while (data != null && it.hasNext()) {
                        AudioPart fpart = it.next();
                        splitAudioFile(data, part, fpart);
                    }
                }
            }
        }
    };

    public AudioRecorder() {
    }

    public AudioRecorder(MediaRecorderNative mMediaRecorder, String filePath) {
        this.mMediaRecorder = mMediaRecorder;
        this.filePath = filePath;
    }

    public boolean getmRecording() {
        return this.mRecording;
    }

    /**
     * true appends a sub-part whose index is the current list size, so with two existing entries
     * "a_44100.pcm" becomes "a_2_44100.pcm". Its start is now minus timeoffset minus 100 ms, and
     * its end is 0 until a false call stamps the last entry with the current time. A negative
     * offset counts as 0. Any exception, such as a null current part, is printed and the flag is
     * still set.
     */
    public synchronized void setmRecording(boolean mRecording, int timeoffset) {
        if (timeoffset < 0) {
            timeoffset = 0;
        }
        try {
            MediaObject.MediaPart part = mMediaRecorder.mMediaObject.getCurrentPart();
            if (mRecording) {
                /*
                 * 分割原理：开始录制时,保存一个文件
				 */
                this.mRecording = mRecording;
                int index = mMediaRecorder.mMediaObject.getCurrentPart().partList.size();
                // 文件标志
                String newfile = filePath.replace("_44100.pcm", "_" + index
                        + "_44100.pcm");
                part.partList.add(part.buildAudioPart(newfile,
                       System.currentTimeMillis() - timeoffset - 100, 0));
            } else {
                if (part.partList.size() > 0) {
                    long curTime = System.currentTimeMillis();
                    part.partList.getLast().endTime = curTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.mRecording = mRecording;
    }

    /**
     * The interrupt is what ends run's read loop, because that loop checks only the interrupt
     * status, not mRecording.
     */
    public void stopRecording() {
        this.mRecording = false;
        this.interrupt();
    }

    /**
     * 设置采样率
     *
     * @param sampleRate 采样率
     */
    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    @SuppressLint("InlinedApi")
    private void initAudioRecord() {
        // Only these four rates are accepted; any other rate reports error code 1 and leaves
        // mAudioRecord unset.
        if (mSampleRate != 8000 && mSampleRate != 16000 && mSampleRate != 22050
                && mSampleRate != 44100) {
            mMediaRecorder.onAudioError(1, "sampleRate not support.");
            return;
        }

        // The returned minimum, in bytes, is used both as the AudioRecord buffer and as the read
        // chunk in run.
        mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (AudioRecord.ERROR_BAD_VALUE == mMinBufferSize) {
            mMediaRecorder.onAudioError(2,
                    "parameters are not supported by the hardware.");
            return;
        }

        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize);
        if (null == mAudioRecord) {
            mMediaRecorder.onAudioError(3, "new AudioRecord failed.");
            return;
        }

        try {
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            mMediaRecorder.onAudioError(0, "startRecording failed.");
            return;
        }

        // Starts the byte count fresh for this capture.
        payloadSize = 0;
    }

    @Override
    public void run() {
        // Setup runs on this thread, so the microphone opens only after start() is called.
        initAudioRecord();

        FileOutputStream fos = null;
        byte[] data = new byte[mMinBufferSize];
        try {
            fos = new FileOutputStream(filePath);
            // Reading goes on regardless of mRecording, so buffers reach receiveAudioData and the
            // file even between sub-parts.
            while (!Thread.currentThread().isInterrupted()) {
                int size = mAudioRecord.read(data, 0, data.length);
                if (size > 0) {
                    mMediaRecorder.receiveAudioData(data, size);
                    if (null != fos) {
                        // Writes only the bytes returned by read, so the file and payloadSize
                        // count actual data.
                        fos.write(data, 0, size);
                    }

                    payloadSize += size;
                    int sample = 0;
                    // Samples are signed and the peak starts at 0, so a buffer holding only
                    // negative samples contributes nothing.
                    for (int i = 0; i < data.length / 2; i++) {
                        // 采样为16位(java中的一个short即为16位，2个字节)
                        short curSample = getShort(data[i * 2], data[i * 2 + 1]);
                        if (curSample > sample) {
                            sample = curSample;
                        }
                    }

                    // cAmplitude keeps the running maximum until getMaxAmplitude reads it and
                    // resets it.
                    if (sample > cAmplitude) {
                        cAmplitude = sample;
                    }
                }
            }
        } catch (Exception e) {
            mMediaRecorder.onAudioError(0, e.getMessage());
        } finally {
            // Whatever ends the loop, getmRecording reports false afterwards.
            mRecording = false;
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }

        /**
         * 互动读取音频文件进行分割
         */
        spliteHandler.post(convertAndSpliteTask);

        // The finally block releases the recorder even if stop throws, then drops the reference.
        try {
            mAudioRecord.stop();
            mAudioRecord.release();
        } catch (Exception e) {
        } finally {
            if (mAudioRecord != null) {
                mAudioRecord.release();
            }
            mAudioRecord = null;
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldfile     File      原文件
     * @param newPathname String    复制后路径
     */
    private void copyFile(File oldfile, String newPathname) {
        try {
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldfile); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPathname);
                byte[] buffer = new byte[1444];
                int byteread;
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps time shares to byte ranges. For example, with a 10000 ms part and 441000 bytes, a
     * sub-part starting 2000 ms in and lasting 3000 ms gives beforeLength 88200 and currentLength
     * 132300, so bytes 88200 to 220499 are written. A start earlier than the parent's, which the
     * -100 ms offset in setmRecording can produce, is first moved up to the parent start. The
     * caller passes only parts longer than 5000 ms, so totalSpace is never zero here.
     */
    private void splitAudioFile(byte[] data, MediaObject.MediaPart part, AudioPart fpart) {
        FileOutputStream fos = null;
        long totalSpace = part.endTime - part.startTime;
        //修正开始时间为0的情况
        if (fpart.startTime < part.startTime) {
            fpart.startTime = part.startTime;
        }

        long currentSpace = fpart.endTime - fpart.startTime;
        long before = fpart.startTime - part.startTime;

        double beforeProgress = (double) before / totalSpace;
        double currentProgerss = (double) currentSpace / totalSpace;

        int beforeLength = (int) (data.length * beforeProgress);

        //修正单双奇偶数
        if (beforeLength % 2 != 0) {
            beforeLength += 1;
        }
        // The length is not rounded; nextLength is capped at data.length, so a sub-part ending
        // past the parent end is padded with silence.
        int currentLength = (int) (data.length * currentProgerss);
        int nextLength = Math.min(beforeLength + currentLength, data.length);

        byte[] _data = new byte[currentLength];
        int k = 0;
        try {
            fos = new FileOutputStream(fpart.realFilepath);

            for (int i = beforeLength; i < nextLength; i++) {
                _data[k] = data[i];
                k++;
            }

            fos.write(_data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取源文件
     *
     * @param filename 文件路径
     * @return 文件内容，读取失败时为 null
     */
    public static byte[] readAudioFile(String filename) {
        // The buffer is sized from available() and filled by a single read. If opening or reading
        // throws, the result is null.
        byte[] buffer = null;
        try {
            InputStream inputStream = new FileInputStream(new File(filename));

            int length = inputStream.available();

            buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * 由于采样为16位，所以将2byte数据转为short,即一个short表示一个采样点
     */
    private short getShort(byte argB1, byte argB2) {
        // The first byte is the low byte, masked with 0xff to stop sign extension, and the second
        // byte carries the sign; bytes 0x34 and 0x12 give 0x1234.
        return (short) ((argB2 << 8) | (argB1 & 0xff));
    }

    /**
     * Amplitude divisor that acts as the 0 dB reference in getMicStatus.
     */
    private int BASE = 600;
    private int SPACE = 300;// 间隔取样时间
    private int cAmplitude = 0;
    private final Handler mHandler = new Handler();
    private Runnable mSavePartFile = new Runnable() {

        @Override
        public void run() {
            while (mRecording) {

            }
        }
    };

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            getMicStatus(); // 麦克风响度
        }
    };

    // 返回自上次调用以来的最大采样值，并将其清零
    public int getMaxAmplitude() {
        int sample = 0;
        sample = cAmplitude;
        cAmplitude = 0;
        return sample;
    }

    /**
     * Uses integer division, so any ratio of 1 or less gives 0. An amplitude of 6000 gives a ratio
     * of 10, and 20 * log10(10) is 20 dB; 1100 gives a ratio of 1 and so 0.
     */
    private int getMicStatus() {
        int amp = getMaxAmplitude();
        int ratio = amp / BASE;
        int db = 0;// 分贝
        if (ratio > 1) {
            db = (int) (20 * Math.log10(ratio));
        }
        return db;
    }
}
