/*
 * Looks up GLES20Canvas.setProperty by reflection once, at class load, and scales a Rect about its
 * own centre.
 */
package app.render.canvas;

import android.graphics.Rect;

import java.lang.reflect.Method;

public class CanvasReflect {

    public static Method setPropertyMethod = null;

    static{
        // If the class or method is missing, the stack trace is printed and setPropertyMethod
        // stays null.
        try {
            setPropertyMethod = Class.forName("android.view.GLES20Canvas").getDeclaredMethod("setProperty", String.class, String.class);
            if(!setPropertyMethod.isAccessible()) {
                setPropertyMethod.setAccessible(true);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the rect in place around its centre; a null rect or a factor of 1 leaves it
     * unchanged. For (0,0,100,50) at 0.5, the centre is (50,25), shifting gives (-50,-25,50,25),
     * and scaling gives (-24,-12,25,13), since the int cast truncates toward zero. Shifting back
     * gives (26,13,75,38).
     */
    public static void scaleRect(final Rect rect, final float scaleFactor) {
        if (rect == null) {
            return;
        }
        if (scaleFactor != 1.0f) {
            final int centerX = rect.centerX();
            final int centerY = rect.centerY();
            rect.offset(-centerX, -centerY);
            rect.left = (int) (rect.left * scaleFactor + 0.5f);
            rect.top = (int) (rect.top * scaleFactor + 0.5f);
            rect.right = (int) (rect.right * scaleFactor + 0.5f);
            rect.bottom = (int) (rect.bottom * scaleFactor + 0.5f);
            rect.offset(centerX, centerY);
        }
    }
}
