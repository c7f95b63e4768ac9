/*
 * Shows only the stored favourites, read from the "task list" entry that the all-items fragment
 * also writes. The adapter holds listSh by reference, but loadDataShared replaces listSh with a
 * new list. Each reload is therefore followed by setNewList so the adapter shows the new list.
 * Tapping a row's favourite icon removes that row and saves straight away.
 */
package ani.animes.sykinoo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ani.animes.sykinoo.R;
import ani.animes.sykinoo.adapter.RecyclerViewAdapter;
import ani.animes.sykinoo.model.Item;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ListFavFragment extends Fragment {
    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerViewFavList;
    private View root;
    private ArrayList<Item> listSh = new ArrayList<>();


    public ListFavFragment newInstance() {
        return new ListFavFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDataShared();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TAGING","onCreateView");
        root = inflater.inflate(R.layout.fragment_list_fav, container, false);
        recyclerViewFavList = root.findViewById(R.id.recyclerViewFavList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext());
        recyclerViewFavList.setLayoutManager(linearLayoutManager);
        // Reloads here as well, so a newly created view shows the latest stored favourites.
        loadDataShared();
        adapter = new RecyclerViewAdapter(listSh, root.getContext(), recyclerViewFavList);
        recyclerViewFavList.setAdapter(adapter);
        adapter.setOnItemClickListner(new RecyclerViewAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                setBooleanButton(position);
            }
        });
        return root;

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAGING", "onResume");
        loadDataShared();
        // Picks up favourites added on the other page since the last load.
        adapter.setNewList(listSh);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            Log.d("TAGING", "onHiddenChanged");
        }

    }
    private void update(){
        Log.d("TAGING", "update");
        loadDataShared();
        adapter.setNewList(listSh);
    }
    /**
     * The index comes from the adapter, which holds this same list, so it is also the index in
     * listSh. The all-items page clears its own flag for the removed item the next time its
     * onResume reloads.
     */
    public void setBooleanButton(int index) {
        listSh.remove(index);
        saveDataShared();
        adapter.notifyDataSetChanged();
    }

    private void saveDataShared() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listSh);
        editor.putString("task list", json);
        editor.apply();

    }

    /**
     * Stored items keep the flag they were saved with, which is true when they were added from the
     * all-items page; with nothing stored, an empty list is used.
     */
    private void loadDataShared() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("task list", null);
        Type type = new TypeToken<ArrayList<Item>>() {
        }.getType();
        listSh = gson.fromJson(json, type);
        if (listSh == null) {
            listSh = new ArrayList<>();
        }

    }

    /**
     * Called from the pager adapter's getItemPosition. It needs onCreateView to have run first,
     * because that is where adapter is created.
     */
    public void notifyUpdate(){
        loadDataShared();
        adapter.setNewList(listSh);
    }


}
