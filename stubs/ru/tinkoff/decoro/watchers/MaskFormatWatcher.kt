// Stand-in for decoro's MaskFormatWatcher (ru.tinkoff.decoro.watchers), which no registry here
// serves: formats through a working copy of the mask that it was given.
package ru.tinkoff.decoro.watchers

import ru.tinkoff.decoro.Mask
import ru.tinkoff.decoro.MaskImpl

class MaskFormatWatcher(maskOriginal: Mask) : FormatWatcher() {

    var maskOriginal: Mask = maskOriginal
        private set

    override var mask: Mask = MaskImpl(maskOriginal as MaskImpl)
        private set

    /** Takes a new mask and puts [initialValue] into it. */
    fun setMask(maskOriginal: Mask, initialValue: CharSequence?) {
        this.maskOriginal = maskOriginal
        mask = MaskImpl(maskOriginal as MaskImpl)
        refreshMask(initialValue)
    }

    override fun refreshMask(initialValue: CharSequence?) {
        mask = MaskImpl(maskOriginal as MaskImpl)
        super.refreshMask(initialValue)
    }
}
