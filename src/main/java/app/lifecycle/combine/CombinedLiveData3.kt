/*
 * Merges three LiveData into one value. Whenever any source emits, the combiner is called again
 * with the latest value from each source. Sources that have not emitted yet are passed as null.
 * The sources are fixed at construction, and adding or removing sources later throws.
 */
package app.lifecycle.combine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CombinedLiveData3<S1, S2, S3, R>(
    source1: LiveData<S1>,
    source2: LiveData<S2>,
    source3: LiveData<S3>,
    private val combiner: (S1?, S2?, S3?) -> R
) : MediatorLiveData<R>() {

    private var value1: S1? = null
    private var value2: S2? = null
    private var value3: S3? = null

    init {
        // Uses super.addSource because this class overrides addSource to throw. For example, if
        // only source2 has emitted 5, the combiner gets (null, 5, null).
        super.addSource(source1) { value1 = it; value = combiner(value1, value2, value3) }
        super.addSource(source2) { value2 = it; value = combiner(value1, value2, value3) }
        super.addSource(source3) { value3 = it; value = combiner(value1, value2, value3) }
    }

    override fun <S : Any?> addSource(
        source: LiveData<S>,
        onChanged: Observer<in S>
    ) = throw UnsupportedOperationException("Use the constructor instead")

    override fun <S : Any?> removeSource(toRemote: LiveData<S>) =
        throw UnsupportedOperationException("Use the constructor instead")
}
