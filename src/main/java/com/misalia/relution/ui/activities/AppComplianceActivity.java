/*
 * Shows two tabbed pages, an app list and a required-apps list, in one pager. Its tabs are bound
 * by TabPagerBinder with true.
 */
package com.misalia.relution.ui.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import base.BaseTabActivity;
import app.enrollment.AppListFragment;
import app.enrollment.RequiredAppFragment;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import tabs.TabPagerBinder;

public class AppComplianceActivity extends BaseTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_app_compliance);

        // Pages are added before attachViewPager. Each carries a title resource, unlike the
        // untitled pages added with 0 on the enrollment screens.
        this.addPage(AppListFragment.class, LayoutRes.page_app_list, ResourceIds.app_list_title);
        this.addPage(RequiredAppFragment.class, LayoutRes.page_required_apps, ResourceIds.required_apps_title);

        ViewPager viewPager = (ViewPager) this.findViewById(IdRes.app_compliance_pager);
        this.attachViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) this.findViewById(IdRes.app_compliance_tabs);
        TabPagerBinder supportLayout = new TabPagerBinder(tabLayout, viewPager);
        supportLayout.bind(true);
    }
}
