/*
 * A LinearLayoutManager built with only the context constructor, so it lays items out vertically
 * and not reversed, the parent's defaults.
 */
package com.huawei.bonuspoint.base.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 首页任务列表的纵向布局管理器
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
