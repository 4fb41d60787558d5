/*
 * Prefetches wait-approved detail records in the background ahead of the one being viewed.
 * setApprovedList must run first; preLoading then takes ids from the front of that list, submits
 * each as a task to a four-thread pool and queues its Future, which poll hands out in the same
 * order. Each task sends an API request and waits on a Condition of the shared apiLock until a
 * callback fills in its WorkerResult and signals it.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedDetail;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ApprovedWorker extends ContextWrapper{


    private ReentrantLock apiLock = new ReentrantLock();
    private Condition apiCondition = apiLock.newCondition();
    private ExecutorService executorService = Executors.newFixedThreadPool(4);
    private ArrayList<Future<WorkerResult>> queue = new ArrayList<>();
    //待預讀
    private ArrayList<String> approvedList;

    public ApprovedWorker(Context base) {
        super(base);
    }

    /**
     * Takes the next id off approvedList, leaving the id null if the list is empty; the Future
     * yields this same WorkerResult once the request has answered.
     */
    private Future<WorkerResult> load(){
        final WorkerResult result = new WorkerResult(WorkResultState.LOADING,null);
        if(approvedList.size() > 0){
            result.setApprovedId(approvedList.remove(0));
        }
        return executorService.submit(new Callable<WorkerResult>() {
            @Override
            public WorkerResult call() {
                try {
                    // The lock is held from before the request until await releases it, so a
                    // callback on another thread blocks until this task is waiting and its signal
                    // cannot be missed; while this task waits, other pool threads can take the
                    // lock and send their own requests.
                    apiLock.lock();
                    Condition apiCondition = apiLock.newCondition();
                    loadWaitApprovedContent(result,apiCondition);
                    apiCondition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    apiLock.unlock();
                }
                return result;
            }
        });
    }

    /**
     * Any outcome is written into result under apiLock before signalling; both failure paths set
     * FAIL and leave the stored detail unchanged.
     */
    private void loadWaitApprovedContent(final WorkerResult result, final Condition condition){

        Map<String, String> params = new ArrayMap<>();
        params.put("WaitApprovedId", result.getApprovedId());
        Log.e("app","Load : "+result.getApprovedId());
        SimpleAPIClient.getInstance()
                .get(ApprovedWorker.this, ReviewWaitApprovedDetail.class, params, new SimpleAPIClient.RequestCallback<ReviewWaitApprovedDetail>() {
                    @Override
                    public void onRequestSuccess(ReviewWaitApprovedDetail responseData) {
                        try{
                            apiLock.lock();
                            result.setResult(responseData);
                            result.setState(WorkResultState.SUCCESS);
                            condition.signal();
                            Log.e("app","Load done : "+result.getApprovedId());
                        }finally {
                            apiLock.unlock();
                        }
                    }

                    @Override
                    public void onRequestNetworkFailure() {
                        try{
                            apiLock.lock();
                            result.setState(WorkResultState.FAIL);
                            condition.signal();
                            Log.e("app","Load network fail : "+result.getApprovedId());
                        }finally {
                            apiLock.unlock();
                        }
                    }

                    @Override
                    public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse error) {
                        try{
                            apiLock.lock();
                            result.setState(WorkResultState.FAIL);
                            condition.signal();
                            Log.e("app","Load fail : "+result.getApprovedId());
                        }finally {
                            apiLock.unlock();
                        }
                    }
                });
    }
    public void cancel(){
        // Tasks already submitted still run; later load or retry calls are rejected by the pool.
        executorService.shutdown();
    }
    public boolean isEmpty(){
        // Ignores ids still waiting in approvedList, so it is true before the first preLoading.
        return queue == null || queue.isEmpty();
    }
    /**
     * Removes the oldest queued Future, and throws NullPointerException when none is queued.
     */
    public synchronized Future<WorkerResult> poll(){
        if(queue.size() > 0){
            return queue.remove(0);
        }else{
            throw new NullPointerException("請先使用 preLoading 預載，或判斷 isEmpty 確認是否有任何可以預載的表單");
        }
    }
    public synchronized void preLoading(){
        // The queue can fill to six: with two queued and ten ids left, four loads are submitted
        // and six ids remain.
        while (queue.size() <= 5 && approvedList.size() > 0){
            queue.add(load());
        }
    }
    /**
     * Reuses failResult in place without resetting its state, so it reads FAIL until the new
     * response arrives; the returned Future is not added to the queue.
     */
    public Future<WorkerResult> retry(final WorkerResult failResult){
        return executorService.submit(new Callable<WorkerResult>() {
            @Override
            public WorkerResult call() {
                try {
                    apiLock.lock();
                    Condition apiCondition = apiLock.newCondition();
                    loadWaitApprovedContent(failResult,apiCondition);
                    Log.e("app","retry waiting");
                    apiCondition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    apiLock.unlock();
                }

                return failResult;
            }
        });
    }
    public enum WorkResultState {
        LOADING,
        SUCCESS,
        FAIL
    }
    /**
     * Its state and detail are written by the request callbacks while they hold apiLock.
     */
    public class WorkerResult{
        private WorkResultState state;
        private ReviewWaitApprovedDetail result;
        private String approvedId;
        public WorkerResult(WorkResultState state , ReviewWaitApprovedDetail result) {
            this.state = state;
            this.result = result;
        }

        public String getApprovedId() {
            return approvedId;
        }

        public ReviewWaitApprovedDetail getResult() {
            return result;
        }

        public WorkResultState getState() {
            return state;
        }

        public void setApprovedId(String approvedId) {
            this.approvedId = approvedId;
        }

        public void setResult(ReviewWaitApprovedDetail result) {
            this.result = result;
        }

        public void setState(WorkResultState state) {
            this.state = state;
        }
    }

    /**
     * Rotates a copy so ApprovedId comes first, then the ids after it, then those before it: [a,
     * b, c, d] with c gives [c, d, a, b]. An id that is not in the list makes indexOf return -1
     * and subList throw.
     */
    public void setApprovedList(@NonNull ArrayList<String> approvedList, @NonNull String ApprovedId) {
        this.approvedList = new ArrayList<>(approvedList);
        int itemIndex = this.approvedList.indexOf(ApprovedId);
        List<String> moveItems = new ArrayList<>(this.approvedList.subList(itemIndex,this.approvedList.size()));
        this.approvedList.removeAll(moveItems);
        this.approvedList.addAll(0,moveItems);
    }
}
