/*
 * Callback the category adapter uses to report a tap on a top-level or a child category.
 */
package com.zaldemex.beebird.ui.group.category;

import com.zaldemex.beebird.ui.group.entity.PublicChCategory0Entity;
import com.zaldemex.beebird.ui.group.entity.PublicChCategory1Entity;

/**
 * 点击监听
 */
public interface CategoryClickListener {
    void onLevel0Selected(PublicChCategory0Entity category0);

    void onLevel1Selected(PublicChCategory1Entity level1);
}
