/*
 * Shows a list of Item objects as cards, each with a name, a shortened description, an asset image
 * loaded by Picasso and a favourite icon. A tap on a card opens the kitaiyka activity with the
 * tapped Item as an extra. A tap on the icon passes the row position to the OnItemClickListner set
 * by the owning fragment. The adapter holds the caller's list by reference, so the fragment's
 * edits show up after a notify call, and setNewList swaps in a different list.
 */
package ani.animes.sykinoo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ani.animes.sykinoo.R;
import ani.animes.sykinoo.activity.kitaiyka;
import ani.animes.sykinoo.model.Item;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private ArrayList<Item> list = new ArrayList<>();
    private Context context;
    /**
     * A single listener serves every card: it finds the tapped row from the view through
     * recyclerView, which is why the constructor takes the RecyclerView.
     */
    private final View.OnClickListener myOnClickListener = new MyOnClickListener();
    private RecyclerView recyclerView;
    /**
     * Picasso prefix for images bundled in the app's assets; each item's image name is appended to
     * it.
     */
    private final String IMAGE_PATH = "file:///android_asset/shnyrchik/";
    private ImageView imageButton;
    private CardView cv;
    private OnItemClickListner listener;

    public RecyclerViewAdapter(ArrayList<Item> list, Context context, RecyclerView recyclerView) {
        this.list = list;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    public void setOnItemClickListner(OnItemClickListner listner) {
        this.listener = listner;

    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view, parent, false);
        // The cast requires the root of card_view to be a CardView.
        cv = (CardView) view;
        cv.setOnClickListener(myOnClickListener);
        return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardView view = holder.cardView;
        TextView textview_name = view.findViewById(R.id.textViewName);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView_description = view.findViewById(R.id.textViewDescription);
        imageButton = view.findViewById(R.id.imageButton);
        textview_name.setText(list.get(position).getName());
        char[] desc = list.get(position).getDescription().toCharArray();
        // Preview: first 100 characters of the description
        String str = "";
        // The ellipsis is always appended: a 40-character description shows as those 40 characters
        // plus "...", and a 300-character one is cut to 100 plus "...".
        for (int i = 0; i < 100 && i < desc.length; i++) {
            str += desc[i];
        }
        str += "...";
        textView_description.setText(str);
        Picasso.with(context)
                .load(IMAGE_PATH + list.get(position).getImage())
                .into(imageView);
        // The icon is set on every bind because holders are reused, and a recycled card would
        // otherwise keep the previous row's icon.
        if (!list.get(position).isFavorites_bool()) {
            imageButton.setImageResource(R.drawable.ic_dont_favorite);
        } else if (list.get(position).isFavorites_bool()) {
            imageButton.setImageResource(R.drawable.ic_favorite);
        }


        // The position is captured at bind time. It stays valid because the owners call
        // notifyDataSetChanged after each change, which rebinds every row.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

    }

    /**
     * Points the adapter at the given list and rebinds all rows; later changes to that list appear
     * only after another notify call.
     */
    public void setNewList(ArrayList<Item> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;

        public ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }


    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The layout position of the tapped card is used as the index into list. putExtra
            // compiles here only because Item is Serializable or Parcelable.
            int index = recyclerView.getChildLayoutPosition(view);
            Item item = list.get(index);
            Intent intent = new Intent(context, kitaiyka.class);
            intent.putExtra("item", item);
            context.startActivity(intent);
        }
    }

    /**
     * The position passed is the row's index in the adapter's current list.
     */
    public interface OnItemClickListner {
        void onItemClick(int position);
    }
}
