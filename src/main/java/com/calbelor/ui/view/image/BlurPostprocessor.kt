package com.calbelor.ui.view.image

import android.graphics.Bitmap
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter
import com.facebook.imagepipeline.request.BasePostprocessor

/** Blurs a picture in place (a box blur run a few times), for a backdrop behind a sharper one. */
class BlurPostprocessor(
    private val iterations: Int = 3,
    private val radius: Int = 12,
) : BasePostprocessor() {

    override fun process(bitmap: Bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, radius)
    }

    override fun getName(): String = "BlurPostprocessor($iterations,$radius)"
}
