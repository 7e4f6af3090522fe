package com.teltenex.app.android.mvp.presenters;

import android.content.Context;

import com.teltenex.app.android.event.RobHelloTicketEvent;
import com.teltenex.app.android.event.UnusedHelloTicketEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;

/**
 * Hello tickets: the signed-in user's unused tickets for a chat, grabbing a ticket offered in a
 * chat message, and handing out a number of tickets. The lists and grabs are posted on the
 * EventBus as the raw answer; publishing answers the view.
 */
public class HelloTicketPresenter extends VolleyPresenter {
    private UICallBackView mView;

    /**
     * The requests run on the application context whatever context is given.
     */
    public HelloTicketPresenter(Context context, UICallBackView view) {
        super("helloticket");
        mView = view;
    }

    /**
     * Unused tickets usable with talkerUid; posted as an UnusedHelloTicketEvent.
     */
    public void getAvaiableHelloTicket(long talkerUid) {
        post("helloTicket/available", params("talker", talkerUid), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) {
                UnusedHelloTicketEvent event = new UnusedHelloTicketEvent();
                event.setJsonResponse(response);
                return event;
            }
        }));
    }

    /**
     * Grabs the ticket referId offered in the message replyMsgId; posted as a RobHelloTicketEvent
     * carrying replyMsgId.
     */
    public void robHelloTicket(long referId, final long replyMsgId) {
        post("helloTicket/rob", params("referId", referId), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) {
                RobHelloTicketEvent event = new RobHelloTicketEvent();
                event.setReplyMsgId(replyMsgId);
                event.setJsonObject(response);
                return event;
            }
        }));
    }

    /**
     * Hands out number tickets of the given type; the answer goes to the view.
     */
    public void publishHelloTicket(String type, String number) {
        post("helloTicket/publish", params("type", type, "number", number), toView(mView, 0));
    }
}
