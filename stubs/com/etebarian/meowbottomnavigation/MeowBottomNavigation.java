/*
 * Stand-in for the Meow bottom navigation library (its 1.x Java-listener form): a plain bottom
 * bar of icon cells. Tapping a cell shows it (highlighted) and tells the listeners; a cell can
 * carry a count badge. Not the real library; only the members the app calls.
 */
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds one equal-width cell per added Model to a white row. Tapping a cell calls show() for a new
 * id, or the reselect listener for the current one, and then the click listener. Colours are
 * fixed: attrs only reach the LinearLayout constructor, so the library's colour attributes are
 * ignored.
 */
public class MeowBottomNavigation extends LinearLayout {

    public interface ClickListener { void onClickItem(Model item); }
    public interface ShowListener { void onShowItem(Model item); }
    public interface ReselectListener { void onReselectItem(Model item); }

    public static class Model {
        private final int id;
        private final int icon;
        public Model(int id, int icon) { this.id = id; this.icon = icon; }
        public int getId() { return id; }
    }

    private static final int SELECTED = 0xFF3F51B5, IDLE = 0xFF8A8A8A;
    private final List<Model> models = new ArrayList<>();
    private final List<FrameLayout> cells = new ArrayList<>();
    private ClickListener clickListener;
    private ShowListener showListener;
    private ReselectListener reselectListener;
    private int selectedId = -1;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void add(final Model model) {
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        icon.setColorFilter(IDLE);
        int pad = (int) (10 * dp);
        icon.setPadding(pad, pad, pad, pad);
        cell.addView(icon, new FrameLayout.LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.CENTER));
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (18 * dp));
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.RED);
        round.setCornerRadius(9 * dp);
        badge.setBackground(round);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (18 * dp), Gravity.CENTER);
        lp.leftMargin = (int) (24 * dp);
        lp.bottomMargin = (int) (24 * dp);
        cell.addView(badge, lp);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.id == selectedId) {
                    if (reselectListener != null) reselectListener.onReselectItem(model);
                } else {
                    show(model.id, true);
                }
                if (clickListener != null) clickListener.onClickItem(model);
            }
        });
        models.add(model);
        cells.add(cell);
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setOnClickMenuListener(ClickListener listener) { clickListener = listener; }

    public void setOnShowListener(ShowListener listener) { showListener = listener; }

    public void setOnReselectListener(ReselectListener listener) { reselectListener = listener; }

    /** Highlights the item with this id (the others go grey) and tells the show listener. */
    public void show(int id, boolean enableAnimation) {
        // enableAnimation is ignored, so the highlight moves at once, unlike the library, which
        // animates the selection.
        for (int i = 0; i < models.size(); i++) {
            boolean on = models.get(i).id == id;
            ImageView icon = (ImageView) cells.get(i).getChildAt(0);
            icon.setColorFilter(on ? Color.WHITE : IDLE);
            GradientDrawable circle = null;
            if (on) {
                circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED);
            }
            icon.setBackground(circle);
            if (on) {
                selectedId = id;
                if (showListener != null) showListener.onShowItem(models.get(i));
            }
        }
    }

    public void setCount(int id, String count) {
        TextView badge = badge(id);
        if (badge != null) {
            badge.setText(count);
            badge.setVisibility(VISIBLE);
        }
    }

    public void clearCount(int id) {
        TextView badge = badge(id);
        if (badge != null) {
            badge.setText("");
            badge.setVisibility(GONE);
        }
    }

    private TextView badge(int id) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).id == id) return (TextView) cells.get(i).getChildAt(1);
        }
        return null;
    }
}
