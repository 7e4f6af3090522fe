/*
 * Fixes a page size and a context string at construction. When buildUseCaseObservable runs, it
 * asks EventsRepository for events with exactly those two values. The executor and post-execution
 * thread go up to UseCase, which uses the Observable built here.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.EventsRepository;

import javax.inject.Inject;

import rx.Observable;

/**
 * 查询活动列表
 */
public class GetEventsList extends UseCase {
    /**
     * Both paging values are final, so a different page needs a new instance.
     */
    private final int pageSize;
    private final String context;
    private final EventsRepository eventsRepository;

    /**
     * 构造函数
     *
     * @param pageSize             单页大小
     * @param context         时间偏移
     * @param userRepository       活动数据源
     * @param threadExecutor       线程
     * @param postExecutionThread  回调
     */
    @Inject
    public GetEventsList(int pageSize,
                         String context,
                         EventsRepository userRepository,
                         ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // Must run first in the constructor, so the threading dependencies reach UseCase before
        // this class sets its own fields.
        super(threadExecutor, postExecutionThread);
        // The parameter is named userRepository but is the EventsRepository that every query uses.
        this.eventsRepository = userRepository;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    public Observable buildUseCaseObservable() {
        // Each call builds a fresh Observable from the same stored values, so calling it twice
        // asks for the same page twice.
        return this.eventsRepository.events(this.pageSize, this.context);
    }
}
