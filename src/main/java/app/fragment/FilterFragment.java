/*
 * Builds one tab of a filter pager. Type 0 yields a FilterView and any other type yields an
 * AdvanceFilterView, each made in code with its own id. onViewCreated then connects the tab to the
 * filter handler of the enclosing ComboFilter, so both tab kinds report to the same handler.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import args.ArgumentUtils;

import com.cyrira.components.AdvanceFilterView;
import com.cyrira.components.ComboFilter;
import com.cyrira.components.FilterView;
import com.cyrira.lovescrapbook.R;

import utils.ViewUtils;

public class FilterFragment extends Fragment {


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle arguments) {
        int type= ArgumentUtils.getType(getArguments());
        // Only 0 picks the plain view, and every other value, not just 1, falls through to the
        // advanced one.
        if (type==0) {
            FilterView comboFilterView = new FilterView(getContext());
            comboFilterView.setId(R.id.comboFilterTabId);
            comboFilterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return comboFilterView;
        } else {
            AdvanceFilterView advanceFilterView = new AdvanceFilterView(getContext());
            advanceFilterView.setId(R.id.comboAdvanceFilterTabId);
            advanceFilterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return advanceFilterView;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int type= ArgumentUtils.getType(getArguments());

        if (type==0) {
            FilterView filterView = (FilterView) view;
            // The handler comes from the ComboFilter above the tab, and if none is found the view
            // is left without a handler.
            ComboFilter comboFilter = (ComboFilter) ViewUtils.findParentOfType(view, ComboFilter.class);
            if (comboFilter != null) {
                filterView.setHandler(comboFilter.getFilterHandler());
            }
        } else if (type == 1) {
            // Types other than 0 and 1 still get an AdvanceFilterView from onCreateView, but no
            // handler is set for them here.
            AdvanceFilterView advanceFilterView = (AdvanceFilterView) view;
            ComboFilter comboFilter = (ComboFilter) ViewUtils.findParentOfType(view, ComboFilter.class);
            if (comboFilter != null) {
                advanceFilterView.setHandler(comboFilter.getFilterHandler());
            }
        }
    }
}
