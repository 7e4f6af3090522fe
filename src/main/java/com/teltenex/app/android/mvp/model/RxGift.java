package com.teltenex.app.android.mvp.model;

import javax.inject.Inject;

/**
 * Gift model handed to the gift presenters by the application graph; it holds no state.
 */
public class RxGift {
    @Inject
    public RxGift() {
    }
}
