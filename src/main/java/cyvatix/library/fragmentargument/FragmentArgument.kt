package cyvatix.library.fragmentargument

import androidx.fragment.app.Fragment
import cyvatix.library.fragmentargs.argument as fragmentArgument
import java.io.Serializable
import kotlin.properties.ReadWriteProperty

/** The fragment argument of `cyvatix.library.fragmentargs`, under the package that the informer imports. */
fun <T : Serializable> Fragment.argument(): ReadWriteProperty<Fragment, T> = fragmentArgument()
