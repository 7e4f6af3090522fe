/*
 * Builds a per-fragment Dagger graph from ApplicationComponent and FragmentModule, whose named use
 * cases and Activity-scoped bindings fill the listed fragments' @Inject fields. Because it depends
 * on ApplicationComponent, it can use only what that component exposes through provision methods,
 * such as the two executors and the application Context. Bindings marked @PerFragment are reused
 * for the life of one component instance.
 */
package com.solderen.app.android.presentation.di.components;

import android.app.Activity;
import android.content.Context;

import com.teltenex.app.android.fragments.ConversationFragment;
import com.teltenex.app.android.fragments.EventAudioDetailFragment;
import com.teltenex.app.android.fragments.EventVideoDetailFragment;
import com.teltenex.app.android.fragments.FragmentChannel;
import com.teltenex.app.android.fragments.FragmentChannelComment;
import com.teltenex.app.android.fragments.FragmentFeed;
import com.teltenex.app.android.fragments.PublishAudioEventFragment;
import com.teltenex.app.android.fragments.ReceivedCallFragment;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.presentation.di.ContextLife;
import com.solderen.app.android.presentation.di.PerFragment;
import com.solderen.app.android.presentation.di.modules.FragmentModule;

import dagger.Component;

@PerFragment
@Component(dependencies = ApplicationComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    
	/**
	 * Members injection goes by the declared parameter type, so each fragment class needs its own
	 * overload here; a subclass passed to one of these gets only the parent's fields.
	 */
	void inject(FragmentFeed fragmentFeed);
    
	void inject(ConversationFragment conversationFragment);
    
	void inject(FragmentChannel fragmentChannel);
    
	void inject(FragmentChannelComment fragmentChannelComment);
        
    void inject(ReceivedCallFragment receivedCallFragment);

	void inject(PublishAudioEventFragment publishAudioEventFragment);

	void inject(EventVideoDetailFragment eventVideoDetailFragment);

	void inject(EventAudioDetailFragment eventAudioDetailFragment);
	
	/**
	 * Comes from FragmentModule.provideContext, which returns the wrapped fragment's
	 * getActivity(); the qualifier keeps it apart from the application Context below.
	 */
	@ContextLife("Activity")
    Context getActivityContext();
	
    @ContextLife("Application")
    Context getContext();

	Activity getActivity();

	PostExecutionThread postExecutionThread();

	ThreadExecutor threadExecutor();
}
