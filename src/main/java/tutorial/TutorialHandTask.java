package tutorial;

import java.util.TimerTask;

/**
 * A scheduled step of the tutorial hand on the main screen. MainActivity only cancels it, through
 * TimerTask.cancel().
 */
public abstract class TutorialHandTask extends TimerTask {
}
