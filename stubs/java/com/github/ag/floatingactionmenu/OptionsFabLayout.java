/*
 * Working replacement of the floating-action-menu library's OptionsFabLayout (no registry here serves it),
 * written from this app's calls: a main fab and one mini fab per item of the menu in app:options_menu.
 */
package com.github.ag.floatingactionmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.cybedex.hd.hdwallpaper.R;

import java.util.ArrayList;

public class OptionsFabLayout extends LinearLayout {

    public interface OnMiniFabSelectedListener {
        void onMiniFabSelected(MenuItem fabItem);
    }

    private final ArrayList<ImageButton> miniFabs = new ArrayList<>();
    private OnClickListener mainFabOnClickListener;
    private OnMiniFabSelectedListener miniFabSelectedListener;
    private boolean opened;

    public OptionsFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OptionsFabLayout);
        PopupMenu popup = new PopupMenu(context, this);
        popup.inflate(attributes.getResourceId(R.styleable.OptionsFabLayout_options_menu, 0));
        attributes.recycle();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            ImageButton miniFab = new ImageButton(context);
            miniFab.setId(item.getItemId());
            miniFab.setImageDrawable(item.getIcon());
            miniFab.setVisibility(GONE);
            miniFab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (miniFabSelectedListener != null) {
                        miniFabSelectedListener.onMiniFabSelected(item);
                    }
                }
            });
            miniFabs.add(miniFab);
            addView(miniFab);
        }
        ImageButton mainFab = new ImageButton(context);
        mainFab.setImageResource(android.R.drawable.ic_input_add);
        mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!opened) {
                    setOpened(true);
                } else if (mainFabOnClickListener != null) {
                    mainFabOnClickListener.onClick(v);
                }
            }
        });
        addView(mainFab);
    }

    public void setMiniFabsColors(int... colorIds) {
        for (int i = 0; i < colorIds.length && i < miniFabs.size(); i++) {
            miniFabs.get(i).setBackgroundColor(getContext().getColor(colorIds[i]));
        }
    }

    public void setMainFabOnClickListener(OnClickListener listener) {
        mainFabOnClickListener = listener;
    }

    public void setMiniFabSelectedListener(OnMiniFabSelectedListener listener) {
        miniFabSelectedListener = listener;
    }

    public boolean isOptionsMenuOpened() {
        return opened;
    }

    public void closeOptionsMenu() {
        setOpened(false);
    }

    private void setOpened(boolean opened) {
        this.opened = opened;
        for (ImageButton miniFab : miniFabs) {
            miniFab.setVisibility(opened ? VISIBLE : GONE);
        }
    }
}
