/*
 * Draws each HK_CaseInfo as a mycase_list_item row showing the case number and a four-step
 * progress bar chosen by the case's status. Slots case_step1 to case_step4 hold step images and
 * case_step5 to case_step8 hold the lines, with slot k+4 paired with step k. Status "N" from "1"
 * to "4" marks steps 1 through N and their lines as reached and gives the rest "none" drawables,
 * and the flag image is shown for "2" to "4". CaseListActivity owns the list and shares it with
 * this adapter.
 */
package com.pelderio.sunshine.caselist;

import com.pelderio.smartvideophone.dadi.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.bean.HK_CaseInfo;

import java.util.ArrayList;
import java.util.List;

public class MyCaseListAdapter  extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list; rows read it live, so the owner's
     * clear and add calls show up on the next notifyDataSetChanged.
     */
    private List<HK_CaseInfo> myCaseBean = new ArrayList<>();

    public MyCaseListAdapter(Context context, List<HK_CaseInfo> myCaseBean) {
        inflater = LayoutInflater.from(context);
        this.myCaseBean = myCaseBean;
    }

    @Override
    public int getCount() {
        return myCaseBean.size();
    }

    @Override
    public Object getItem(int position) {
        return myCaseBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied; a passed-in row is reused as is.
            convertView = inflater.inflate(R.layout.mycase_list_item, null);
        }

        HK_CaseInfo myCaseBeanView = myCaseBean.get(position);

        // These lookups run on every bind, recycled row or not, because no holder is cached on the
        // row.
        ImageView imgStep1 = (ImageView) convertView.findViewById(R.id.case_step1);
        ImageView imgStep2 = (ImageView) convertView.findViewById(R.id.case_step2);
        ImageView imgStep3 = (ImageView) convertView.findViewById(R.id.case_step3);
        ImageView imgStep4 = (ImageView) convertView.findViewById(R.id.case_step4);
        ImageView imgStep5 = (ImageView) convertView.findViewById(R.id.case_step5);
        ImageView imgStep6 = (ImageView) convertView.findViewById(R.id.case_step6);
        ImageView imgStep7 = (ImageView) convertView.findViewById(R.id.case_step7);
        ImageView imgStep8 = (ImageView) convertView.findViewById(R.id.case_step8);
        TextView tvCaseNum = (TextView) convertView.findViewById(R.id.tv_case_num);
        tvCaseNum.setText("案件号：" + myCaseBeanView.getCasenum());
        ImageView imgFlag = (ImageView) convertView.findViewById(R.id.img_case_flag);

        String case_state = myCaseBeanView.getStatus();
        // Each branch for "1" to "4" sets all eight slots and the flag, so a reused row shows only
        // the current case's state.
        if ("1".equals(case_state)) {
            imgStep1.setBackgroundResource(R.drawable.case_step_1);
            imgStep5.setBackgroundResource(R.drawable.case_step_line);
            imgStep2.setBackgroundResource(R.drawable.case_step_none);
            imgStep6.setBackgroundResource(R.drawable.case_step_line_none);
            imgStep3.setBackgroundResource(R.drawable.case_step_none_1);
            imgStep7.setBackgroundResource(R.drawable.case_step_line_none);
            imgStep4.setBackgroundResource(R.drawable.case_step_none_3);
            imgStep8.setBackgroundResource(R.drawable.case_step_line_none);
            // State "1" and states outside "1" to "4" hide the flag. INVISIBLE keeps its space in the row.
            imgFlag.setVisibility(View.INVISIBLE);
        } else if ("2".equals(case_state)) {
            // Status "2" adds step 2 and its line to what "1" shows, and makes the flag visible.
            imgStep1.setBackgroundResource(R.drawable.case_step_1);
            imgStep5.setBackgroundResource(R.drawable.case_step_line);
            imgStep2.setBackgroundResource(R.drawable.case_step_2);
            imgStep6.setBackgroundResource(R.drawable.case_step_line);
            imgStep3.setBackgroundResource(R.drawable.case_step_none_1);
            imgStep7.setBackgroundResource(R.drawable.case_step_line_none);
            imgStep4.setBackgroundResource(R.drawable.case_step_none_3);
            imgStep8.setBackgroundResource(R.drawable.case_step_line_none);
            imgFlag.setVisibility(View.VISIBLE);
        } else if ("3".equals(case_state)) {
            imgStep1.setBackgroundResource(R.drawable.case_step_1);
            imgStep5.setBackgroundResource(R.drawable.case_step_line);
            imgStep2.setBackgroundResource(R.drawable.case_step_2);
            imgStep6.setBackgroundResource(R.drawable.case_step_line);
            imgStep3.setBackgroundResource(R.drawable.case_step_3);
            imgStep7.setBackgroundResource(R.drawable.case_step_line);
            imgStep4.setBackgroundResource(R.drawable.case_step_none_3);
            imgStep8.setBackgroundResource(R.drawable.case_step_line_none);
            imgFlag.setVisibility(View.VISIBLE);
        } else if ("4".equals(case_state)) {
            imgStep1.setBackgroundResource(R.drawable.case_step_1);
            imgStep5.setBackgroundResource(R.drawable.case_step_line);
            imgStep2.setBackgroundResource(R.drawable.case_step_2);
            imgStep6.setBackgroundResource(R.drawable.case_step_line);
            imgStep3.setBackgroundResource(R.drawable.case_step_3);
            imgStep7.setBackgroundResource(R.drawable.case_step_line);
            imgStep4.setBackgroundResource(R.drawable.case_step_4);
            imgStep8.setBackgroundResource(R.drawable.case_step_line);
            imgFlag.setVisibility(View.VISIBLE);
        } else {
            imgStep1.setBackgroundResource(0);
            imgStep5.setBackgroundResource(0);
            imgStep2.setBackgroundResource(0);
            imgStep6.setBackgroundResource(0);
            imgStep3.setBackgroundResource(0);
            imgStep7.setBackgroundResource(0);
            imgStep4.setBackgroundResource(0);
            imgStep8.setBackgroundResource(0);
            imgFlag.setVisibility(View.INVISIBLE);
        }

        // States other than "1" to "4" clear the step images and hide the flag, so a recycled row
        // does not keep those of the case it showed before.
        return convertView;
    }

    /**
     * Replaces the list reference without redrawing; CaseListActivity passes the same listCases it
     * gave the constructor and then calls notifyDataSetChanged itself.
     */
    public void mSetData(List<HK_CaseInfo> list) {
        this.myCaseBean = list;
    }

}
