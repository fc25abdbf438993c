/*
 * Lays the child out through the parent, then uses a ViewOffsetHelper, created lazily for that
 * child, to record the laid-out position and apply offsets that were queued before layout.
 * pendingTopOffset and pendingLeftOffset hold those queued offsets. Each is applied at the next
 * layout and then reset to 0, so a queued 0 never reaches the helper.
 */
package com.fennovel.xsbrowser.widget.behavior.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.scroll.ViewOffsetHelper;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

   public ViewOffsetHelper offsetHelper;
   public int pendingTopOffset = 0;
   public int pendingLeftOffset = 0;


   public ViewOffsetBehavior() {
   }

   public ViewOffsetBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Default placement asks the parent to lay the child out normally. onLayoutChild calls this
    * first, so an override that moves the child is recorded before the pending offsets are added.
    */
   public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
      parent.onLayoutChild(child, layoutDirection);
   }


   @Override
   public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
      this.layoutChild(parent, child, layoutDirection);
      if(this.offsetHelper == null) {
         this.offsetHelper = new ViewOffsetHelper(child);
      }

      // The position must be recorded after layoutChild and before any setOffset call, so each
      // offset is measured from the fresh layout.
      this.offsetHelper.recordLayout();
      if(this.pendingTopOffset != 0) {
         this.offsetHelper.setOffsetTop(this.pendingTopOffset);
         this.pendingTopOffset = 0;
      }

      if(this.pendingLeftOffset != 0) {
         this.offsetHelper.setOffsetLeft(this.pendingLeftOffset);
         this.pendingLeftOffset = 0;
      }

      return true;
   }
}
