/*
 * Builds the nebula list screen. It inflates the layout, gets the NebulaViewModel shared with the
 * host activity and shows that model's live list through a NebulaAdapter in a vertical
 * RecyclerView.
 */
package top.elnera.app.ui.view.nebula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.viewmodel.NebulaViewModel;

/**
 * 星云列表：所有服务节点，当前节点显示在线人数，点击切换节点
 */
public class NebulaFragment extends BaseFragment {

    private NebulaViewModel nebulaViewModel;

    private NebulaAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nebula, container, false);
        // Activity-scoped, so the list and a switch are shared with the planet tab.
        nebulaViewModel = ViewModelProviders.of(requireActivity()).get(NebulaViewModel.class);
        adapter = new NebulaAdapter(getContext(), nebulaViewModel);
        RecyclerView recyclerView = root.findViewById(R.id.nebulaRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and a
        // re-created view subscribes again; each new list is handed to the adapter's notifyDiff.
        nebulaViewModel.getLiveData().observe(getViewLifecycleOwner(), nebulaList -> adapter.notifyDiff(nebulaList));
        // Runs on every view creation, after the observer is attached, so coming back to the tab
        // asks for the list again.
        nebulaViewModel.loadLiveData();
        autoPadding(root);
        return root;
    }
}
