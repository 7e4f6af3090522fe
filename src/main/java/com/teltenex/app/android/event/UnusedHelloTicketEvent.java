/*
 * Carries a raw JSON response string next to a list of UnusedTicketVo items; both start null and
 * are filled only through setters.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.UnusedTicketVo;

import java.util.List;

public class UnusedHelloTicketEvent {

    private String jsonResponse;

    /**
     * The two fields are independent: setting one does not update the other.
     */
    private List<UnusedTicketVo> unusedTicketVos;

    public String getJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public List<UnusedTicketVo> getUnusedTicketVos() {
        return unusedTicketVos;
    }

    public void setUnusedTicketVos(List<UnusedTicketVo> unusedTicketVos) {
        this.unusedTicketVos = unusedTicketVos;
    }
}
