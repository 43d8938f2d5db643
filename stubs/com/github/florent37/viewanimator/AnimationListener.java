// Stand-in for ViewAnimator's AnimationListener (com.github.florent37.viewanimator): the start and
// stop callbacks of one step of an animation.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
