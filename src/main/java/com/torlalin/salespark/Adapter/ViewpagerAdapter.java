/*
 * Supplies the two pages of a tabbed pager. The first page is a report list when from_report is
 * set and a submitted-schools list otherwise. The second is always a not-submitted list built from
 * from_report and two nulls. Only the visible page is resumed, per
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.torlalin.salespark.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlalin.salespark.Fragment.NotSubmittedSchools;
import com.torlalin.salespark.Fragment.ReportListFragment;
import com.torlalin.salespark.Fragment.SubmittedSchools;

public class ViewpagerAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at construction; it picks the first page's fragment and is passed to the second.
     */
    boolean from_report;
    public ViewpagerAdapter(FragmentManager supportFragmentManager, boolean from_report) {
        super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.from_report = from_report;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getCount is 2, so only positions 0 and 1 are requested; the default case repeats the
        // first page.
        switch (position){
            case 0:
            {
                if (from_report){
                    return new ReportListFragment();
                }
                else return  new SubmittedSchools();
            }
            case 1:
            {
                return NotSubmittedSchools.newInstance(from_report,null,null);
            }
            default:
            {
                if (from_report){
                    return new ReportListFragment();
                }
                else return  new SubmittedSchools();
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 is titled "Not Submitted".
        if(position == 0){
            return "Submitted";
        } else {
            return "Not Submitted";
        }
    }
}
