/*
 * Builds form drawables from a Design and derives a device identifier. buildShadowDrawable stacks
 * seven translucent black copies of the top-rounded shape from createCornerDrawable, then one in
 * the form background color. getDeviceId merges one digit per Build field with the hash of
 * ANDROID_ID into a UUID, getting the context through SdkComponentHolder.
 */
package xyz.fendabex.widget

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.Settings
import androidx.core.graphics.toColorInt
import java.util.UUID
import kotlin.math.roundToInt
import ru.ixrenia.sdk.api.network.entities.Design

internal class DesignUtils {

    companion object DesignHelper {

        internal fun buildShadowDrawable(design: Design): Drawable {
            // Black alpha grows from 0x01 to 0x14 across the layers, and each setTop is 2 dp
            // larger than the last, rounded from system density: at density 2.0 they run 4, 8, …
            // 32 px.
            return LayerDrawableBuilder().addLayer(createCornerDrawable(design, "#01000000".toColorInt()))
                .setTop((2 * Resources.getSystem().displayMetrics.density).roundToInt())
                .addLayer(createCornerDrawable(design, "#02000000".toColorInt()))
                .setTop((4 * Resources.getSystem().displayMetrics.density).roundToInt())
                .addLayer(createCornerDrawable(design, "#03000000".toColorInt()))
                .setTop((6 * Resources.getSystem().displayMetrics.density).roundToInt())
                .addLayer(createCornerDrawable(design, "#04000000".toColorInt()))
                .setTop((8 * Resources.getSystem().displayMetrics.density).roundToInt())
                .addLayer(createCornerDrawable(design, "#05000000".toColorInt()))
                .setTop((10 * Resources.getSystem().displayMetrics.density).roundToInt())
                .addLayer(createCornerDrawable(design, "#09000000".toColorInt()))
                .setTop((12 * Resources.getSystem().displayMetrics.density).roundToInt())
                .addLayer(createCornerDrawable(design, "#14000000".toColorInt()))
                .setTop((14 * Resources.getSystem().displayMetrics.density).roundToInt())
                .addLayer(createCornerDrawable(design, design.bgColor.intValue))
                .setTop((16 * Resources.getSystem().displayMetrics.density).roundToInt())
                .build()
        }

        internal fun createCornerDrawable(design: Design, color: Int): Drawable {
            return GradientDrawable().also {
                // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right
                // and bottom-left, so only the two top corners are rounded by formBorderRadius.
                it.cornerRadii = floatArrayOf(
                    design.formBorderRadius.floatValue,
                    design.formBorderRadius.floatValue,
                    design.formBorderRadius.floatValue,
                    design.formBorderRadius.floatValue,
                    0F,
                    0F,
                    0F,
                    0F
                )
                it.color = ColorStateList.valueOf(color)
            }
        }

        @SuppressLint("HardwareIds")
        @Suppress("DEPRECATION")
        internal fun getDeviceId(): String {
            // Each Build string gives its length mod 10 as one digit; for example, a 7-character
            // BRAND gives 7 and a 12-character MODEL gives 2.
            val board = Build.BOARD.length % 10
            val brand = Build.BRAND.length % 10
            val cpuAbi = Build.CPU_ABI.length % 10
            val device = Build.DEVICE.length % 10
            val display = Build.DISPLAY.length % 10
            val host = Build.HOST.length % 10
            val id = Build.ID.length % 10
            val manufacturer = Build.MANUFACTURER.length % 10
            val model = Build.MODEL.length % 10
            val product = Build.PRODUCT.length % 10
            val tags = Build.TAGS.length % 10
            val type = Build.TYPE.length % 10
            val user = Build.USER.length % 10
            // 15 digits.
            val pseudoID = "35$board$brand$cpuAbi$device$display$host$id$manufacturer$model$product$tags$type$user"
            // When ANDROID_ID is null, a fixed fallback string is hashed instead, so all such
            // devices share the same low half.
            val androidId = with(SdkComponentHolder.instance.sdkComponent) {
                Settings.Secure.getString(
                    contextProvider.get().contentResolver, Settings.Secure.ANDROID_ID
                ) ?: "23oiugsdfnmb23"
            }
            // The 15-digit number fits in a Long and becomes the high 64 bits; the Int hash,
            // sign-extended, becomes the low 64 bits, so unchanged device fields give the same ID.
            val uuid = UUID(pseudoID.toLong(), androidId.hashCode().toLong())

            return uuid.toString()
        }
    }
}
