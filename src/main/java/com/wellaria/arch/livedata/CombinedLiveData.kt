package com.wellaria.arch.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Emits [combiner] of both sources' latest values (null before a source has one) whenever either changes. */
class CombinedLiveData<R>(source1: LiveData<*>, source2: LiveData<*>, combiner: (List<Any?>) -> R) : MediatorLiveData<R>() {
    init {
        addSource(source1) { value = combiner(listOf(it, source2.value)) }
        addSource(source2) { value = combiner(listOf(source1.value, it)) }
    }
}
