package com.rennonix.color.by.number.ui.activity;

/**
 * The coloring screen on tablets; getStartIntent picks it when R.bool.tablet is set.
 */
public class TabletGameActivity extends GameActivity {
}
