/*
 * Fills an EventAudioDetailFragment's injected members. It first applies the MVPBaseFragment
 * injector to the inherited fields, then sets giftPresenter from a Provider.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.EventDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventAudioDetailFragment_MembersInjector implements MembersInjector<EventAudioDetailFragment> {
    private final MembersInjector<MVPBaseFragment> supertypeInjector;
    private final Provider<EventDetailPresenter> giftPresenterProvider;

    public EventAudioDetailFragment_MembersInjector(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<EventDetailPresenter> giftPresenterProvider) {
        // These asserts only check anything when assertions are enabled. Without them, a null
        // argument fails later, inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert giftPresenterProvider != null;
        this.giftPresenterProvider = giftPresenterProvider;
    }

    @Override
    public void injectMembers(EventAudioDetailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype runs first, so the inherited fields are set before this class's field.
        supertypeInjector.injectMembers(instance);
        // Calls get on every injection, so whether each fragment shares a presenter depends on the
        // provider.
        instance.giftPresenter = giftPresenterProvider.get();
    }

    /**
     * Same as the constructor, offered as a static factory.
     */
    public static MembersInjector<EventAudioDetailFragment> create(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<EventDetailPresenter> giftPresenterProvider) {
        return new EventAudioDetailFragment_MembersInjector(supertypeInjector, giftPresenterProvider);
    }
}
