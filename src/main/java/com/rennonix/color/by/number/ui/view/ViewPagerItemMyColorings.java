/*
 * Builds one My coloring pager page in its constructor. It inflates the gallery page layout into
 * itself and finds its RecyclerView. It then sets a grid whose column count comes from resources
 * and attaches a MyColoringsAdapter over the given levels.
 */
package com.rennonix.color.by.number.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;

import java.util.List;

import app.gallery.adapter.MyColoringsAdapter;

/**
 * One page of My coloring (in progress, or finished): the given levels on a grid of columnCount
 * columns. It uses the gallery page's layout. The page is built only from code.
 */
@SuppressLint("ViewConstructor")
public class ViewPagerItemMyColorings extends FrameLayout {

  public ViewPagerItemMyColorings(Context context, List<Level> levels) {
    super(context);

    // Inflating with this as the root attaches the layout's views to the FrameLayout, which
    // findViewById then searches.
    View.inflate(getContext(), R.layout.view_pager_gallery_item, this);
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.columnCount)));
    recyclerView.setAdapter(new MyColoringsAdapter(levels));
  }
}
