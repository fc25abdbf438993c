package app.animation

import android.animation.Animator
import android.view.View

/**
 * item动画生成器接口
 */
interface AnimatorFactory {
    /**
     * 每个item生成一组动画
     */
    fun createAnimators(view: View): Array<out Animator>
}
