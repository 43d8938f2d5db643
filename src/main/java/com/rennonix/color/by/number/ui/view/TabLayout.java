/*
 * A five-tab bar that inflates its tab views, gives each a label and icons, and keeps them in step
 * with a single currentTab index. Clicks and the select methods go through dispatchTabChange,
 * which calls the matching listener callback with the old and new index before currentTab is
 * updated. setTabSelected and onTabClicked decide which TabView looks active. While attached, the
 * view subscribes to EventBus, so a sale event shows a dot on the shop tab, and selecting that tab
 * through dispatchTabChange hides the dot again.
 */
package com.rennonix.color.by.number.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;

import events.SaleListChangedEvent;
import events.UpdateDataEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabLayout extends FrameLayout {

  /**
   * Filled in tab1 to tab5 order, so list index i is tab index i everywhere in this class; binding
   * throws if any of the five IDs is missing or is not a TabView.
   */
  @BindViews({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5})
  List<TabView> tabs;

  private TabSelectionListener listener;

  /**
   * Index 0 to 4 of the selected tab; it starts at 0, which is the tab that setupViews marks
   * active.
   */
  private int currentTab = 0;

  public TabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupViews();
  }

  private void setupViews() {
    // Inflating has to come before bind, because binding looks up the tab IDs inside the inflated
    // view_tabs layout.
    inflate(getContext(), R.layout.view_tabs, this);
    ButterKnife.bind(this);

    // setContent only stores the icons and text; the setActive loop below is what first draws each
    // icon.
    tabs.get(0).setContent(R.string.gallery, R.drawable.gallery_icon_active_ripple, R.drawable.gallery_icon);
    tabs.get(1).setContent(R.string.my_coloring, R.drawable.my_images_icon_active_ripple, R.drawable.my_images_icon);
    tabs.get(2).setContent(R.string.daily, R.drawable.daily_icon_active_2_ripple, R.drawable.daily_icon);
    tabs.get(3).setContent(R.string.shop, R.drawable.shop_icon_active_ripple, R.drawable.shop_icon);
    tabs.get(4).setContent(R.string.settings, R.drawable.settings_icon_active_ripple, R.drawable.settings_icon);

    for (int i = 0; i < tabs.size(); i++) {
      tabs.get(i).setActive(i == currentTab);
    }
  }

  private void dispatchTabChange(int newTab) {
    // With no listener the method returns before currentTab changes, so selectTab and clicks leave
    // the stored index as it was until a listener is set.
    if (listener == null) {
      return;
    }

    switch (newTab) {
      case 0:
        listener.onTab0Selected(currentTab, newTab);
        break;
      case 1:
        listener.onTab1Selected(currentTab, newTab);
        break;
      case 2:
        listener.onTab2Selected(currentTab, newTab);
        break;
      case 3:
        // The shop tab also clears its sale dot.
        listener.onTab3Selected(currentTab, newTab);
        tabs.get(3).hideDot();
        break;
      case 4:
        listener.onTab4Selected(currentTab, newTab);
        break;
    }
    // Set after the callback, so getCurrentTab still returns the old index inside it; an index
    // outside 0 to 4 matches no case but is still stored.
    currentTab = newTab;
  }

  /**
   * Only stores the index and notifies; tab highlighting is left as it is.
   */
  public void selectTab(int tab) {
    if (currentTab != tab) {
      dispatchTabChange(tab);
    }
  }

  /**
   * Notifies even when the tab is already current, then highlights it; setTabSelected also stores
   * the index, so the index is set even with no listener.
   */
  public void selectTabAndNotify(int tab) {
    dispatchTabChange(tab);
    setTabSelected(tab);
  }

  public int getCurrentTab() {
    return currentTab;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The check keeps the view from registering twice, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDetachedFromWindow();
  }

  /**
   * Sticky, so a sale event posted before this view registered is delivered on registration and
   * still shows the shop dot.
   */
  @Subscribe(sticky = true)
  public void onSaleListChangedEvent(SaleListChangedEvent saleListChangedEvent) {
    tabs.get(3).showDot();
  }

  @OnClick({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5})
  public void onTabClicked(TabView view) {
    // Matches by identity against the bound list; every other tab is turned off, and the clicked
    // tab is turned on even when it was already current.
    for (int i = tabs.size() - 1; i >= 0; i--) {
      TabView tab = tabs.get(i);
      if (view == tab) {
        if (currentTab != i) {
          dispatchTabChange(i);
        }

        tab.setActive(true);
      } else {
        tab.setActive(false);
      }

    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onUpdateDataEvent(UpdateDataEvent updateDataEvent) {
  }

  /**
   * A new listener at once gets the current tab replayed with equal old and new indices; setting
   * the same listener again does nothing.
   */
  public void setOnTabSelectedListener(TabSelectionListener listener) {
    if (this.listener != listener) {
      this.listener = listener;
      dispatchTabChange(currentTab);
    }
  }

  /**
   * An index outside 0 to 4 turns every tab off, leaves currentTab unchanged and calls no
   * listener.
   */
  public void setTabSelected(int selected) {
    for (int i = 0; i < tabs.size(); i++) {
      TabView tab = tabs.get(i);
      if (i == selected) {
        currentTab = selected;
        tab.setActive(true);
      } else {
        tab.setActive(false);
      }
    }
  }

  /**
   * Each callback gets the previous and new index and runs before currentTab changes; for tab 3
   * the dot is hidden right after its callback.
   */
  public interface TabSelectionListener {
    void onTab1Selected(int oldTab, int newTab);

    void onTab2Selected(int oldTab, int newTab);

    void onTab4Selected(int oldTab, int newTab);

    void onTab0Selected(int oldTab, int newTab);

    void onTab3Selected(int oldTab, int newTab);
  }
}
