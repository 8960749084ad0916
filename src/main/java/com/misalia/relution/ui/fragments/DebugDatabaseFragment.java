/*
 * Builds the view for a debug screen that lists entries from the injected database field. It
 * inflates a layout, finds its RecyclerView, and gives it a default vertical linear layout, 1.5 dp
 * spacing between items and an adapter. The adapter reads the database field, which the members
 * injector fills in before onCreateView runs.
 */
package com.misalia.relution.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.color.DisplayUtils;
import app.kiosk3.PropertyProviders;
import app.kiosk3.SpacingItemDecoration;
import app.res.IdRes;
import app.res.LayoutRes;
import app.status2.AppInfoProvider;
import app.ui.list.MessageFragment;

public class DebugDatabaseFragment extends MessageFragment {
    AppInfoProvider database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragmentDebugDatabase, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        SpacingItemDecoration spaceItemDecoration = new SpacingItemDecoration(
                DisplayUtils.dpToPx(1.5f), DisplayUtils.dpToPx(1.5f));
        // The adapter takes the field's value at this moment, so if injection has not happened yet
        // it gets null.
        PropertyProviders adapter = new PropertyProviders(
                database, LayoutRes.propertyItem, LayoutRes.propertyDetailItem);
        RecyclerView recyclerView = view.findViewById(IdRes.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
