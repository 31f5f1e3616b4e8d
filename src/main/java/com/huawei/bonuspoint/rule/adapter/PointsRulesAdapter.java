/*
 * Binds PointsRuleBean items to title and content rows in a RecyclerView. The list given to the
 * constructor is kept by reference, so its owner can add to it and call notifyDataSetChanged to
 * refresh the rows. onBindViewHolder reads the bean at the position and builds the content text
 * from its rules content list, with the branch chosen by the numeric task type.
 */
package com.huawei.bonuspoint.rule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bonus.entity.PointsRuleBean;
import app.util.LogUtil;

import com.huawei.bonuspoint.R;

import java.util.List;

/**
 * 积分规则界面 Adapter
 */

public class PointsRulesAdapter extends RecyclerView.Adapter<PointsRulesAdapter.ViewHolder> {

    private static final String TAG = "PointsRulesAdapter";

    /**
     * The same list object the caller passed in; it is not copied here.
     */
    public List<PointsRuleBean> rulesList;

    /**
     * Description: 构造器
     * @param pointBeans 积分列表
     */
    public PointsRulesAdapter(List<PointsRuleBean> pointBeans) {
        rulesList = pointBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_rules_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list or an out-of-range position logs an error and leaves the holder's views
        // unchanged.
        PointsRuleBean pointsRuleBean =
            rulesList != null && rulesList.size() > position && position >= 0 ? rulesList.get(position) : null;
        if (pointsRuleBean == null) {
            LogUtil.logError(TAG, "onBindViewHolder, pointsRuleBean is null.");
            return;
        }
        // 赋值
        ViewHolder.getRulesTitleView(holder).setText(pointsRuleBean.getRulesTitle());
        StringBuilder rulesContent = new StringBuilder();
        // 拼接规则
        try {
            // Task type 10005 joins all content strings in reverse order with no separator, so
            // ["a","b","c"] gives "cba"; any other numeric type shows only the first string. A
            // null or non-numeric task type throws NumberFormatException, caught below, leaving
            // the content empty, and a null or empty content list also gives empty text.
            if (pointsRuleBean.getRulesContent() != null && pointsRuleBean.getRulesContent().size() > 0) {
                if (Integer.parseInt(pointsRuleBean.getTaskType()) == 10005) {
                    for (int i = pointsRuleBean.getRulesContent().size() - 1; i >= 0; i--) {
                        rulesContent.append(pointsRuleBean.getRulesContent().get(i));
                    }
                } else {
                    rulesContent = new StringBuilder(pointsRuleBean.getRulesContent().get(0));
                }
            }
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "parse eventId error");
        }
        ViewHolder.getRulesContentView(holder).setText(rulesContent.toString());
    }

    @Override
    public int getItemCount() {
        return rulesList.size();
    }

    /**
     * Description: ViewHolder 提供卡片view
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor and reached through the static getters in
         * onBindViewHolder.
         */
        public TextView rulesTitleView;
        public TextView rulesContentView;

        /**
         * Description: 构造器 ViewHolder
         * @param view  view
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            rulesTitleView = view.findViewById(R.id.text_rules_title);
            rulesContentView = view.findViewById(R.id.text_rules_content);
        }

        /**
         * Description: 获取 rulesTitleView
         * @param holder Holder
         * @return TextView
         */
        public static TextView getRulesTitleView(ViewHolder holder) {
            return holder.rulesTitleView;
        }

        /**
         * Description: 获取 rulesContentView
         * @param holder Holder
         * @return TextView
         */
        public static TextView getRulesContentView(ViewHolder holder) {
            return holder.rulesContentView;
        }
    }

}
