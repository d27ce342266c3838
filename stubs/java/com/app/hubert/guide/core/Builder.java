// Stand-in for NewbieGuide's Builder: label, how many times the guide may show, its pages.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    public final Activity activity;
    public String label;
    public int showCount = 1;
    public final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * No label check here, while NewbieGuide rejects a missing label with
     * IllegalArgumentException.
     */
    public Controller build() {
        return new Controller(this);
    }
}
