/*
 * Declares the activity-level Dagger graph: each inject method fills the @Inject members of one
 * activity type from ActivityModule and ApplicationComponent bindings, and the @PerActivity scope
 * ties scoped bindings to one component instance.
 */
package com.solderen.app.android.presentation.di.components;

import com.teltenex.app.android.activities.AccountBlankActivity;
import com.teltenex.app.android.activities.AccountWithDrawActivity;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.PublishImgActivity;
import com.teltenex.app.android.activities.PublishWriteActivity;
import com.solderen.app.android.presentation.di.PerActivity;
import com.solderen.app.android.presentation.di.modules.ActivityModule;

import dagger.Component;

/**
 * Activity-scoped graph built on ApplicationComponent; BaseActivity.getActivityComponent()
 * returns it.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * The overload is picked by the argument's static type, so callers must pass the concrete
     * activity class.
     */
    void inject(MainActivity mainActivity);

    void inject(PublishWriteActivity publishWriteActivity);

    void inject(PublishImgActivity publishImgActivity);

    void inject(AccountBlankActivity accountBlankActivity);

    void inject(AccountWithDrawActivity accountWithDrawActivity);
}
