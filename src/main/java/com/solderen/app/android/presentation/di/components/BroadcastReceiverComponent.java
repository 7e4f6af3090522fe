/*
 * Builds a per-receiver Dagger graph on top of ApplicationComponent and BroadcastReceiverModule to
 * fill the @Inject fields of UploadManagerBroadcastReceiver. The executors and application Context
 * it exposes come from ApplicationComponent's provision methods of the same types.
 */
package com.solderen.app.android.presentation.di.components;

import android.content.Context;

import com.teltenex.app.android.provider.upload.UploadManagerBroadcastReceiver;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.presentation.di.ContextLife;
import com.solderen.app.android.presentation.di.PerBroadcastReceiver;
import com.solderen.app.android.presentation.di.modules.BroadcastReceiverModule;

import dagger.Component;

@PerBroadcastReceiver
@Component(dependencies = ApplicationComponent.class, modules = BroadcastReceiverModule.class)
public interface BroadcastReceiverComponent {
    
	/**
	 * Injection goes by exact type, so only members visible on UploadManagerBroadcastReceiver are
	 * filled.
	 */
	void inject(UploadManagerBroadcastReceiver uploadManagerBroadcastReceiver);
    
	PostExecutionThread postExecutionThread();

	ThreadExecutor threadExecutor();

	@ContextLife("Application")
	Context getContext();
	
}
