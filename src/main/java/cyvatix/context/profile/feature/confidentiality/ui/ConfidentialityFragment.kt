/*
 * The screen is built in code, with no layout file: a white vertical column holding an explanatory
 * text and one button. A press on the button only reports the data-report event through the
 * statistics tracker from ProfileFeatureDependencies and shows a short toast; nothing else is sent
 * from here.
 */
package cyvatix.context.profile.feature.confidentiality.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.context.profile.feature.confidentiality.domain.usecase.TrackDataReportRequestedEventUseCase
import cyvatix.library.dependencies.find
import cyvatix.profile.home.di.ProfileFeatureDependencies

/** Confidentiality: the user may ask for a report of the data that the app keeps (GDPR). */
class ConfidentialityFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built again on each onCreateView from the dependencies that find returns, so a recreated
        // view gets its own use case.
        val trackDataReportRequested = TrackDataReportRequestedEventUseCase(find<ProfileFeatureDependencies>().statisticsTracker)
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // setPadding takes raw pixels, so the margin's size on screen changes with the
            // device's density.
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { setText(R.string.profile_confidentiality_text) })
            addView(Button(context).apply {
                setText(R.string.profile_confidentiality_request_report)
                setOnClickListener {
                    // The event is tracked before the toast shows, and again on every press, so
                    // repeated presses send repeated events.
                    trackDataReportRequested()
                    Toast.makeText(context, R.string.profile_confidentiality_report_requested, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
