// Stand-in for rxlife-coroutine's RxLifeScope: launches on the main thread, errors to onError, ends with its owner.
package com.rxlife.coroutine

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class RxLifeScope(owner: LifecycleOwner? = null) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        owner?.lifecycle?.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    scope.cancel()
                }
            }
        })
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, null)

    /**
     * rxlife-coroutine's launch also takes onStart and onFinally callbacks; this one takes only
     * the block and onError.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)? = null): Job = scope.launch {
        try {
            coroutineScope { block() }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (onError != null) onError(e) else e.printStackTrace()
        }
    }
}
