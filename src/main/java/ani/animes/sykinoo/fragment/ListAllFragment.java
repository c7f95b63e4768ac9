/*
 * Loads the full item list from a JSON asset and marks favourites using the list saved in
 * SharedPreferences under "task list". listAll holds the displayed items and listSh the stored
 * favourites. loadDataShared refreshes listSh from storage before each use and saveDataShared
 * writes it back, so the favourites fragment sees the same data. A tap on a favourite icon reaches
 * setBooleanButton, which adds the item to listSh or removes it and flips its flag in listAll.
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

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAllFragment extends Fragment {
    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerViewAllList;
    private boolean hasItems = false;
    /**
     * The adapter gets this list by reference. createJSON appends to it, so it must be emptied
     * before a second parse or every item appears twice.
     */
    private ArrayList<Item> listAll = new ArrayList<>();
    private ArrayList<Item> listSh = new ArrayList<>();

    private final String imageFilePath = "file:///android_asset/shnyrchik/";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Favourites are read before the list is built so the merge loop below can use them.
        loadDataShared();
        View root = inflater.inflate(R.layout.fragment_list_all, container, false);
        recyclerViewAllList = root.findViewById(R.id.recyclerViewListAll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext());
        recyclerViewAllList.setLayoutManager(linearLayoutManager);
        listAll = createJSON();
        // Items are matched by getFile and take the saved flag, which is true for items added from
        // this page. For example, 50 items and 2 stored favourites make 100 comparisons.
        for (int h = 0; h < listAll.size(); h++) {
            for (int j = 0; j < listSh.size(); j++) {
                Log.d("Taging","Home"+listAll.get(h).getFile());
                Log.d("Taging","Shared"+listSh.get(j).getFile());
                if (listAll.get(h).getFile().equals(listSh.get(j).getFile())) {
                    listAll.get(h).setFavorites_bool(listSh.get(j).isFavorites_bool());
                }
            }
        }
        adapter = new RecyclerViewAdapter(listAll, root.getContext(), recyclerViewAllList);
        recyclerViewAllList.setAdapter(adapter);
        Log.d("TAGING", String.valueOf(listAll.size()));
        adapter.setOnItemClickListner(new RecyclerViewAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                setBooleanButton(position);
            }
        });
        return root;
    }

    private ArrayList<Item> createJSON() {
        try {
            JSONObject obj = new JSONObject(JsonDataFromAssets());
            // Walks "chu_inner", then "chu_inner_inner", to the array "chu_list" and builds one
            // Item per entry from its four strings, with the favourite flag false. On a missing
            // key or malformed JSON it logs the error and returns whatever was added so far.
            JSONArray m_jArry = obj.getJSONObject("chu_inner").getJSONObject("chu_inner_inner").getJSONArray("chu_list");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jsonObject = m_jArry.getJSONObject(i);
                Item item = new Item(jsonObject.getString("chu3"),
                        jsonObject.getString("chu4"),
                        jsonObject.getString("chu1"),
                        jsonObject.getString("chu2"),
                        false);
                listAll.add(item);
                hasItems = true;
            }

        } catch (JSONException ex) {
            Log.d("TAGING ERROR: ", ex.getMessage());
            ex.printStackTrace();
        }

        return listAll;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAGING", "onResume");
        loadDataShared();
        // Starts a fresh list so the new parse does not append to old entries; the adapter keeps
        // the old list until setNewList below.
        listAll = new ArrayList<>();
        listAll = createJSON();
        // Unlike onCreateView, this marks every match true rather than copying the stored flag.
        for (int h = 0; h < listSh.size(); h++) {
            for (int j = 0; j < listAll.size(); j++) {
                if (listSh.get(h).getFile().equals(listAll.get(j).getFile())) {
                    listAll.get(j).setFavorites_bool(true);
                }
            }
        }
        adapter.setNewList(listAll);
    }

    public void update(){

    }

    /**
     * The flag is read before listSh is reloaded, so the choice follows what the row showed.
     * Adding appends the same Item object, already flagged true, and saves. Removing finds the
     * stored entry by getFile, clears the flag and saves.
     */
    public void setBooleanButton(int index) {

        boolean favorites_bool = listAll.get(index).isFavorites_bool();
        loadDataShared();
        if (!favorites_bool) {
            listAll.get(index).setFavorites_bool(true);
            listSh.add(listAll.get(index));
            saveDataShared();
        } else if (favorites_bool) {
            Item item = listAll.get(index);

            Log.d("TAGING",item.getFile()+item.isFavorites_bool());

            for (int i = 0; i < listSh.size(); i++) {
                if (item.getFile().equals(listSh.get(i).getFile())) {
                    listAll.get(index).setFavorites_bool(false);
                    listSh.remove(i);

                    saveDataShared();
                }
            }

        }
        // Rebinds every row so the tapped icon shows the new flag.
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the whole listSh as Gson JSON under "task list" in the private "shared" preferences,
     * which ListFavFragment also uses. apply writes to disk in the background.
     */
    private void saveDataShared() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listSh);
        editor.putString("task list", json);
        editor.apply();

    }

    /**
     * Replaces listSh with the stored list. With nothing stored, getString returns null, Gson
     * returns null, and an empty list is used instead.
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
     * Reads "komoykter.json" from assets into a buffer sized by available() and decodes it as
     * UTF-8; it returns null on an IOException. Calling getActivity requires the fragment to be
     * attached.
     */
    private String JsonDataFromAssets() {

        String json = null;

        try {
            InputStream inputStream = getActivity().getAssets().open("komoykter.json");

            int sizeOfFile = inputStream.available();

            byte[] bufferData = new byte[sizeOfFile];

            inputStream.read(bufferData);

            inputStream.close();

            json = new String(bufferData, StandardCharsets.UTF_8);

        } catch (IOException excep) {

            excep.printStackTrace();
            return null;

        }

        return json;
    }


}
