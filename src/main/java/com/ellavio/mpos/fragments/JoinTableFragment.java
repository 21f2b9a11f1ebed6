/*
 * Shows the tables of a room as a selectable grid so the user can pick tables to join with a
 * starting table. Arguments supply the optional room and the starting SectionTable, which both go
 * to JoinTableAdapter. The grid has 5 columns in landscape and 3 in portrait, and the column count
 * and spacing decoration are rebuilt when orientation changes. Taps toggle selection in the
 * adapter, and getSelectedTables turns the adapter's selected positions back into items.
 */
package com.ellavio.mpos.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.adapters.JoinTableAdapter;
import com.ellavio.mpos.adapters.SpacesItemDecoration;
import com.ellavio.mpos.entities.DashboardRoomEntity;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.List;

public class JoinTableFragment extends Fragment implements JoinTableAdapter.JoinTableViewHolder.JoinTableAdapterClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private JoinTableAdapter adapter;
    private GridLayoutManager layoutManager;
    private SpacesItemDecoration itemDecoration;

    private DashboardRoomEntity room;
    private SectionTable section;

    /**
     * Needs rootView, room and section set first, so it runs at the end of onCreateView.
     */
    private void setupRecyclerView(){

        recyclerView = (RecyclerView)rootView.findViewById(R.id.tablesRecyclerView);

        int spanCount;

        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            spanCount = 5;
        }else{
            spanCount = 3;
        }

        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new JoinTableAdapter(getActivity(), room, section, this);
        recyclerView.setAdapter(adapter);


        // Kept in the field so updateForOrientation can remove this exact decoration later.
        itemDecoration = createItemDecoration(spanCount);
        recyclerView.addItemDecoration(itemDecoration);

    }

    /**
     * Stores the new decoration in the field as well as returning it, so callers that assign the
     * result set the same object twice.
     */
    private SpacesItemDecoration createItemDecoration(int spanCount){
        itemDecoration = new SpacesItemDecoration(spanCount, 5, true);
        return itemDecoration;
    }

    /**
     * Both branches differ only in the column count, 5 or 3; the grid's layout manager is updated
     * in place rather than replaced.
     */
    private void updateForOrientation(Configuration configuration){


        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){

            int spanCount = 5;
            layoutManager.setSpanCount(spanCount);

            // The old decoration is removed before the new one is added; otherwise both would
            // apply and item offsets would stack.
            recyclerView.removeItemDecoration(itemDecoration);

            itemDecoration = createItemDecoration(spanCount);

            recyclerView.addItemDecoration(itemDecoration);

        }else{
            int spanCount = 3;
            layoutManager.setSpanCount(spanCount);

            recyclerView.removeItemDecoration(itemDecoration);

            itemDecoration = createItemDecoration(spanCount);

            recyclerView.addItemDecoration(itemDecoration);
        }

    }

    /**
     * Returns an empty list if the view was never created, since the adapter is null then.
     */
    public List getSelectedTables(){
        List selectedItems = new ArrayList();

        if(adapter == null){
            return selectedItems;
        }

        // The adapter reports selected positions as Integers; each is mapped to its item, in the
        // order the adapter returns them.
        for(Integer value: (List<Integer>) adapter.getSelectedItems()){
            selectedItems.add(adapter.getItem(value.intValue()));
        }

        return selectedItems;
    }

    /**
     * Called by the adapter's view holder with the tapped position.
     */
    @Override
    public void onTableClicked(int position) {

        if(adapter.getItem(position).getId().equals(section.getId()) ){
            // Ignore clicks on the table the join started from
            return;
        }

        adapter.toggleSelection(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateForOrientation(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_join_table, container, false);
        EventLogManager.getInstance(this.getActivity())
                .log(9, JoinTableFragment.class.getSimpleName());

        // The room is optional; without the key it stays null and null is passed to the adapter.
        if(this.getArguments().containsKey(Global.DASHBOARD_ROOM)){
            room  = (DashboardRoomEntity) this.getArguments().getSerializable(Global.DASHBOARD_ROOM);
        }

        // No key check here: the section is needed, since onTableClicked calls section.getId().
        section = (SectionTable) this.getArguments().getSerializable(Global.SECTION_TABLE);

        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance(this.getActivity())
                .log(10, JoinTableFragment.class.getSimpleName());
    }
}
