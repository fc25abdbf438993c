/*
 * Builds one 300 ms linear alpha animation per view, from the given start alpha (zero by default)
 * up to fully opaque. JvmOverloads also gives Java callers a no-argument constructor.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeInAnimator @JvmOverloads constructor(private val fromAlpha: Float = 0f) : AnimatorFactory {
    override fun createAnimators(view: View): Array<out Animator> {
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, 1f).apply {
            this.duration = 300
            this.interpolator = LinearInterpolator()
        }
        return arrayOf(alphaAnimator)
    }
}
