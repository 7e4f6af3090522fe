/*
 * Bundles a file path, a duration, a talker id and a ticketId string, all supplied by the single
 * four-argument constructor and each replaceable through its setter.
 */
package com.teltenex.app.android.event;

public class AudioCallSendEvent {


    private String filePath;

    public long getTalker() {
        return talker;
    }

    public void setTalker(long talker) {
        this.talker = talker;
    }

    private long talker;

    private String ticketId;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private long duration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The receiverId argument is stored in talker, so getTalker returns it; this class does not
     * fix the unit of duration.
     */
    public AudioCallSendEvent(String filePath, long duration,long receiverId,String ticketId){
        this.filePath = filePath;
        this.duration = duration;
        this.talker = receiverId;
        this.ticketId =ticketId;
    }
}
