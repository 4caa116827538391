/*
 * Shows a list of MyCaseBean entries in the same mycase_list_item layout and draws a four-step
 * progress bar from each bean's state string. Step slots case_step1 to case_step4 pair with line
 * slots case_step5 to case_step8, slot k with slot k+4. State "N" between "1" and "4" sets steps 1
 * to N and their lines to reached drawables and the rest to "none" ones, and the flag image
 * appears for "2", "3" and "4". The list passed in is read directly on every call, and there is no
 * method to swap it.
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

import java.util.List;

public class MyCaseListAdapterTest extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Set only from the constructor and kept as the caller's list; a null argument makes the first
     * getCount call throw NullPointerException.
     */
    private List<MyCaseBean> myCaseBean;

    public MyCaseListAdapterTest(Context context, List<MyCaseBean> myCaseBean) {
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
            // Inflated without a parent, so the item root's layout_ attributes are not applied; an
            // existing row is reused as is.
            convertView = inflater.inflate(R.layout.mycase_list_item, null);
        }

        MyCaseBean myCaseBeanView = myCaseBean.get(position);

        // Every bind repeats these lookups, since rows carry no cached holder.
        ImageView imgStep1 = (ImageView) convertView.findViewById(R.id.case_step1);
        ImageView imgStep2 = (ImageView) convertView.findViewById(R.id.case_step2);
        ImageView imgStep3 = (ImageView) convertView.findViewById(R.id.case_step3);
        ImageView imgStep4 = (ImageView) convertView.findViewById(R.id.case_step4);
        ImageView imgStep5 = (ImageView) convertView.findViewById(R.id.case_step5);
        ImageView imgStep6 = (ImageView) convertView.findViewById(R.id.case_step6);
        ImageView imgStep7 = (ImageView) convertView.findViewById(R.id.case_step7);
        ImageView imgStep8 = (ImageView) convertView.findViewById(R.id.case_step8);
        TextView tvCaseNum = (TextView) convertView.findViewById(R.id.tv_case_num);
        // The label prefix is written in code and joined to the bean's case number; a null case
        // number shows as the text "null".
        tvCaseNum.setText("案件号：" + myCaseBeanView.getCase_num());
        ImageView imgFlag = (ImageView) convertView.findViewById(R.id.img_case_flag);

        String case_state = myCaseBeanView.getCase_state();
        // Each branch for "1" to "4" assigns all eight slots and the flag, so a reused row shows
        // only the current bean's state.
        if ("1".equals(case_state)) {
            imgStep1.setBackgroundResource(R.drawable.case_step_1);
            imgStep5.setBackgroundResource(R.drawable.case_step_line);
            imgStep2.setBackgroundResource(R.drawable.case_step_none);
            imgStep6.setBackgroundResource(R.drawable.case_step_line_none);
            imgStep3.setBackgroundResource(R.drawable.case_step_none_1);
            imgStep7.setBackgroundResource(R.drawable.case_step_line_none);
            imgStep4.setBackgroundResource(R.drawable.case_step_none_3);
            imgStep8.setBackgroundResource(R.drawable.case_step_line_none);
            // Of states "1" to "4", only "1" hides the flag. INVISIBLE keeps its space in the row.
            imgFlag.setVisibility(View.INVISIBLE);
        } else if ("2".equals(case_state)) {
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
        // does not keep the state of the bean it showed before.
        return convertView;
    }

}
