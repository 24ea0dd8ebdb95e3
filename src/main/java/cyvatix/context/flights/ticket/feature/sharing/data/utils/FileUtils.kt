/*
 * Helpers that write bytes to a file under a named subfolder of the app cache directory, creating
 * the folder if needed, and that delete such a subfolder with its contents.
 */
package cyvatix.context.flights.ticket.feature.sharing.data.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream

internal fun Context.writeToFileInCache(
    bytes: ByteArray,
    fileName: String,
    dirName: String,
): File {
    val dir = File(cacheDir, dirName).apply { mkdirs() }
    return File("$dir/$fileName").also { file ->
        FileOutputStream(file).use { it.write(bytes) }
    }
}

internal fun Context.clearDir(dirName: String) {
    File(cacheDir, dirName).deleteRecursively()
}
