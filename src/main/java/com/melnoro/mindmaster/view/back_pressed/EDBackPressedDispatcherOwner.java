package com.melnoro.mindmaster.view.back_pressed;

/** An activity whose fragments take the back press first, through its dispatcher. */
public interface EDBackPressedDispatcherOwner {

    EDBackPressedDispatcher getEDBackPressedDispatcher();

    /** Asked when no callback took the back press: true lets the activity go back as usual. */
    boolean onFallbackBackPressed();
}
