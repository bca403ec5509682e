/*
 * Runnable that starts a stored animation on a view when it is run, holding the view only weakly
 * so a pending run does not keep it reachable.
 */
package com.mivorio.dev705718.app750027;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {  
    private final WeakReference<View> viewRef;
    private final Animation animation;
    
    public AnimationStarter(View view, Animation anim) {        
        this.viewRef = new WeakReference<View>(view); 
        this.animation = anim;
    }
    @Override
    public final void run() {
        View view = viewRef.get();
        // The run is skipped if the view was collected, no animation was given, or the view is
        // GONE.
        if (view != null && animation != null && view.getVisibility() != View.GONE) {
            view.startAnimation(animation);
        }
    }
}
