package com.teltenex.app.android.loader;

import android.content.Context;

import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page (1-based, newest first) of the locally stored messages with talker through
 * {@link SyncHelper}.
 */
public class ChattingMessageLoader extends LocalDataLoader<List<Message>> {

    private long talker;
    private int pageNumber;
    private int pageSize;

    public ChattingMessageLoader(Context context, long talker, int pageNumber, int pageSize) {
        super(context);
        this.talker = talker;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<Message> loadInBackground() {
        return SyncHelper.getInstance().fetchMessagesByTalker(talker, pageNumber, pageSize);
    }
}
