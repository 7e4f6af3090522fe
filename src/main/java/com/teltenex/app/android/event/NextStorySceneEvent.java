/*
 * Holds two int sequence numbers, a current one and a next one.
 */
package com.teltenex.app.android.event;

public class NextStorySceneEvent {
    private int curentSeqNo = 0;

    public int getCurentSeqNo() {
        return curentSeqNo;
    }

    public void setCurentSeqNo(int curentSeqNo) {
        this.curentSeqNo = curentSeqNo;
    }

    public int getNextSeqNo() {
        return nextSeqNo;
    }

    public void setNextSeqNo(int nextSeqNo) {
        this.nextSeqNo = nextSeqNo;
    }

    private int nextSeqNo;

    /**
     * Neither constructor sets curentSeqNo, so it stays 0 until setCurentSeqNo is called; for
     * example, new NextStorySceneEvent(3) has current 0 and next 3.
     */
    public NextStorySceneEvent(int seqNo){
        nextSeqNo = seqNo;
    }
    public NextStorySceneEvent(){
        this.nextSeqNo = 0;
    }
}
