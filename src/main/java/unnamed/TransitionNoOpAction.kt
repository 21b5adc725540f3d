/*
 * Supplies one shared callback that accepts any Transition, even null, and does nothing.
 */
package unnamed

import android.transition.Transition

object TransitionNoOpAction : Function1<Transition?, Unit> {
    override fun invoke(p1: Transition?) {
        // no-op
    }
}
