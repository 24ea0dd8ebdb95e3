// Stand-in for the Android build's view-binding runtime (androidx.viewbinding, served only with the
// Android Gradle plugin): the interface that every generated binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
