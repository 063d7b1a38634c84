// Stand-in for the ad service (an outside SDK, not served, not rebuilt here): it has no ads, so
// every screen shows none.
package adservice

import android.view.View
import android.widget.FrameLayout

object AdService {
    /** Would fill the container with an information-flow ad; with none to show it stays empty and hidden. */
    fun loadInformationFlowAd(container: FrameLayout) {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
