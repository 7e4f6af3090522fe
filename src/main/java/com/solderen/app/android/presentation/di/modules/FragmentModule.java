package com.solderen.app.android.presentation.di.modules;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.CommentUseCase;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.domain.interactor.SquareUseCase;
import com.solderen.app.android.presentation.di.ContextLife;
import com.solderen.app.android.presentation.di.PerFragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * A module to wrap the Fragment state and expose it to the graph.
 */
@Module
public class FragmentModule {
    /**
     * Fragment this module wraps. Every Activity and Context binding below is read from it.
     */
    private Fragment mFragment;

    /**
     * Construct a new {@link FragmentModule}
     *
     * @param fragment The {@link Fragment} to wrap
     */
    public FragmentModule(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Expose the activity context to the graph.
     *
     * @return The {@link Context} for this component
     */
    @Provides @PerFragment @ContextLife("Activity")
    public Context provideContext() {
        // getActivity() returns null while the fragment is detached. The @PerFragment scope keeps
        // the first value, so the component must be built after attach.
        return mFragment.getActivity();
    }

    /**
     * Exposes the {@link Activity} to the graph
     *
     * @return The {@link Activity} wrapped by the component
     */
    @Provides @PerFragment
    public Activity provideActivity() {
        // Same source as provideContext. Both return the same activity, once through the Context
        // type and once through the Activity type.
        return mFragment.getActivity();
    }

    /**
     * Exposes the {@link Fragment} to the graph
     *
     * @return the {@link Fragment} wrapped by this component
     */
    @Provides @PerFragment
    public Fragment provideFragment() {
        return mFragment;
    }

     
    @Provides @PerFragment
    @Named("giftList")
    GetGiftList provideGetGiftListUseCase(GetGiftList getGiftList){
    	return getGiftList;
    }
    
    
    @Provides @PerFragment
    @Named("squareUseCase")
    SquareUseCase provideSquareUseCase(SquareUseCase squareUseCase){
    	return squareUseCase;
    }
    
    @Provides @PerFragment
    @Named("channelUseCase")
    ChannelUseCase provideChannelUseCase(ChannelUseCase channelUseCase){
    	return channelUseCase;
    }
    
    @Provides @PerFragment
    @Named("commentUseCase")
    CommentUseCase provideCommentUseCase(CommentUseCase commentUseCase){
    	return commentUseCase;
    }
}
