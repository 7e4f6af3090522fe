package com.teltenex.app.android.mvp.presenters;

/**
 * Presenter with a start / stop life cycle.
 */
public abstract class Presenter {
    public abstract void start();

    public abstract void stop();
}
