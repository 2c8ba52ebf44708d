/*
 * Runs a list of purchase actions one at a time. Each action receives a new child chain whose
 * start index is the next position, so the action moves the flow forward by calling proceed on
 * that chain, often from an asynchronous callback. Every chain spawned from one run shares the
 * same action list, handler, connector and request, and each one wraps the request's callback
 * again. Once the index passes the end of the list, the type of the data handed to the last
 * proceed decides how success is reported. The request's cancel flag is checked before each action
 * runs.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.PurchaseDelegate;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.PurchaseRequest;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallbackWrapper;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每次调用proceed执行一个action，下一个action交给新的子ActionChain
 */
public class ActionChain implements Action.Chain {

    public static final String TAG = "ActionChain";

    /**
     * Held weakly, so get may return null once the context has been garbage collected.
     */
    public WeakReference<Context> contextRef;
    /**
     * These hold the arrays last passed to prependActions and appendActions; each call replaces
     * the held list rather than adding to it.
     */
    public List<Action> prependedActions = new ArrayList<>();
    public List<Action> appendedActions = new ArrayList<>();

    //当前action集合
    public List<Action> actions;
    /**
     * Index of the action that proceed(Object) starts from; a child chain gets its parent's index
     * plus one.
     */
    public final int startIndex;
    public PurchaseHandler purchaseHandler;
    public PurchaseDelegate storeConnector;
    public PurchaseInfo purchaseInfo;
    public PurchaseRequest purchaseSession;
    public PurchaseCallback<Bundle> callback;

    public ActionChain(Context context, List<Action> actions, int index,
                       PurchaseHandler purchaseHandler, PurchaseRequest purchaseSession) {
        //活动的弱引用
        this.contextRef = new WeakReference<>(context);
        //当前action集合
        this.actions = actions;
        //当前index
        this.startIndex = index;
        this.purchaseHandler = purchaseHandler;
        this.purchaseSession = purchaseSession;
        //PurchaseInfo，商品类别，订单号等
        this.purchaseInfo = purchaseSession.getPurchaseInfo();
        this.storeConnector = purchaseSession.getListener();
        // Each chain, including every child, wraps the request's callback in a new
        // PurchaseCallbackWrapper bound to itself.
        this.callback = new PurchaseCallbackWrapper(this,
                purchaseSession.getCallback());
    }

    /**
     * 从startIndex开始执行
     * @param requiredData
     */
    @Override
    public void proceed(Object requiredData) {
        proceed(requiredData, startIndex);
    }

    @Override
    public void proceed(Object requiredData, int index) {
        // A negative index fails with an unchecked exception instead of being reported through the
        // callback.
        if (index < 0) {
            throw new RuntimeException("proceed error index = " + index);
        }
        // Past the end, the result type picks the report: a Bundle goes straight to onSuccess, a
        // List is put in a map under "PURCHSEDATA_LIST" and passed to Action.notifyResult with the
        // application context, and anything else, including null, goes to Action.notifyCode with
        // code 0. If the callback is null, nothing is reported.
        if (index >= actions.size()) {
            //所有action执行完毕，回调结果
            if (callback != null) {
                if (requiredData instanceof Bundle) {
                    callback.onSuccess((Bundle) requiredData);
                    //返回带Bundle的成功
                } else if (requiredData instanceof List) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("PURCHSEDATA_LIST",
                            (List) requiredData);
                    Action.notifyResult(contextRef.get().getApplicationContext(), result,
                            callback);
                } else {
                    Action.notifyCode(0, callback);
                }
            }
            return;
        } else {
            // A cancelled request ends here with onFailure(-1, ...) carrying the "r1_user_cancel"
            // string resource, and the current action is not executed.
            Action currentAction = actions.get(index);
            LogHelper.d(TAG, "proceed index = " + index + " currentAction is "
                    + currentAction.name);
            //取消
            if (isCancelled()) {
                LogHelper.d(TAG,
                        "user cancel! currentAction is " + currentAction.name);
                if (callback != null) {
                    callback.onFailure(-1, ResourceUtils.getString(
                            contextRef.get(), "r1_user_cancel"));
                }
                return;
            }
            //下一个action由子ActionChain来管理
            ActionChain sonActionChain = new ActionChain(contextRef.get(),
                    actions, index + 1, purchaseHandler, purchaseSession);
            // The child starts at index + 1, so when this action calls proceed on it the following
            // action runs; an action that calls neither proceed nor the callback leaves the flow
            // stopped here.
            currentAction.execute(sonActionChain, requiredData);
        }
    }

    /**
     * 取得action的顺序，没有则返回-1
     */
    public int indexOfAction(String actionName) {
        // A null or empty name returns -1; otherwise the first action whose name equals actionName
        // wins, so with duplicate names the lowest index is returned.
        if (StringUtils.isEmpty(actionName)) {
            return -1;
        }
        for (int i = 0; i < actions.size(); i++) {
            Action action = actions.get(i);
            if (actionName.equals(action.name)) {
                return i;
            }
        }
        //没有符合Action
        return -1;
    }

    /**
     * 在当前action集合的开头添加action
     */
    public void prependActions(Action... actions) {
        // Inserts into the list that every chain of this run indexes into, which shifts existing
        // indexes by the number of inserted actions; e.g. after prepending two, a child with
        // startIndex 2 runs what used to be at index 0. The list given to the constructor must
        // support addAll, or UnsupportedOperationException is thrown.
        if (actions != null && actions.length > 0) {
            prependedActions = Arrays.asList(actions);
            //插入到开头
            this.actions.addAll(0, prependedActions);
        }
    }

    /**
     * 在当前action集合的末尾添加action
     */
    public void appendActions(Action... actions) {
        if (actions != null && actions.length > 0) {
            // Appending leaves existing indexes unchanged, so actions added while the chain runs
            // still execute when proceed reaches them.
            appendedActions = Arrays.asList(actions);
            //在末尾添加元素
            this.actions.addAll(appendedActions);
        }
    }

    public boolean isCancelled() {
        // A null request counts as not cancelled.
        if (purchaseSession != null) {
            //外部有取消
            return purchaseSession.isCancelled();
        }
        return false;
    }

}
