package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solderen.app.android.presentation.di.components.DaggerFragmentComponent;
import com.solderen.app.android.presentation.di.components.FragmentComponent;
import com.solderen.app.android.presentation.di.modules.FragmentModule;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.mvp.presenters.IPresenter;

/**
 * Base of the fragments whose presenter is injected. Once the view exists the steps run in this
 * order: getBundle(arguments), initInjector, initUI, initListener, initData, so the presenter is
 * injected before initUI attaches it and attached before initData sends the first request.
 */
public abstract class MVPBaseFragment extends BaseFragment {

    /**
     * Built on attach, so it is ready for initInjector and for the subclasses' context lookups.
     */
    protected FragmentComponent mFragmentComponent;

    /**
     * Set by initInjector; detached when the fragment is destroyed.
     */
    protected IPresenter mIPresenter;

    public MVPBaseFragment() {
    }

    public abstract void getBundle(Bundle bundle);

    public abstract void initInjector();

    public abstract void initUI(View view);

    public abstract void initListener(View view);

    public abstract void initData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentComponent = DaggerFragmentComponent.builder()
                .applicationComponent(((DouDouApplication) activity.getApplication()).getApplicationComponent())
                .fragmentModule(new FragmentModule(this))
                .build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle(getArguments());
        initInjector();
        initUI(view);
        initListener(view);
        initData();
    }

    @Override
    public void onDestroy() {
        if (mIPresenter != null) {
            mIPresenter.detachView();
        }
        super.onDestroy();
    }
}
