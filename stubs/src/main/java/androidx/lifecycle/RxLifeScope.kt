// Stand-in for rxlife-coroutine's LifecycleOwner.rxLifeScope: a scope cancelled when the owner is destroyed.
package androidx.lifecycle

import com.rxlife.coroutine.RxLifeScope

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = RxLifeScope(this)
