/*
 * Publishes each activity's lifecycle callbacks as events on a BehaviorSubject kept per activity
 * in a map. emit creates the subject at the first event seen for an activity, so a late subscriber
 * first receives the latest event and then the events that follow. onActivityDestroyed sends
 * ON_DESTROY, then removes and completes the subject, which also drops the map's reference to the
 * activity.
 */
package top.elnera.app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle

import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps each living activity's lifecycle as an Rx stream: the last event is replayed to new
 * subscribers, and the stream completes when the activity is destroyed.
 */
class ActivityLifecycleForRxLifecycle : Application.ActivityLifecycleCallbacks {
    /**
     * Each entry lives from the activity's first callback until it is destroyed.
     */
    private val subjects = HashMap<Activity, BehaviorSubject<Lifecycle.Event>>()

    private fun emit(activity: Activity, event: Lifecycle.Event) {
        subjects.getOrPut(activity) { BehaviorSubject.create() }.onNext(event)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = emit(activity, Lifecycle.Event.ON_CREATE)
    override fun onActivityStarted(activity: Activity) = emit(activity, Lifecycle.Event.ON_START)
    override fun onActivityResumed(activity: Activity) = emit(activity, Lifecycle.Event.ON_RESUME)
    override fun onActivityPaused(activity: Activity) = emit(activity, Lifecycle.Event.ON_PAUSE)
    override fun onActivityStopped(activity: Activity) = emit(activity, Lifecycle.Event.ON_STOP)
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        emit(activity, Lifecycle.Event.ON_DESTROY)
        // ON_DESTROY is sent before completion so that subscribers see it. Removing the subject
        // first would complete the stream without that event.
        subjects.remove(activity)?.onComplete()
    }
}
