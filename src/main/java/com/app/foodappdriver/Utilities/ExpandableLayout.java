/*
 * Starts hidden with expanded false, and each toggle flips the flag. It then either opens the
 * layout through AnimationUtils.expand or hides it at once with GONE. Visibility set directly from
 * outside is not reflected in isExpanded().
 */
package com.app.foodappdriver.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.app.foodappdriver.Utilities.BaseUtils.AnimationUtils;

/**
 * A section that starts collapsed and opens or closes on toggleExpansion().
 */
public class ExpandableLayout extends LinearLayout {
    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleExpansion() {
        expanded = !expanded;
        if (expanded) AnimationUtils.expand(this, getContext());
        else setVisibility(GONE);
    }
}
