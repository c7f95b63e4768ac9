package ani.animes.sykinoo.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ani.animes.sykinoo.R;
import ani.animes.sykinoo.model.Item;

import com.squareup.picasso.Picasso;

/**
 * Shows one entry whole: its name, its picture and the full description that the list cuts
 * short. The entry comes as the Intent extra "item" from RecyclerViewAdapter.
 */
public class kitaiyka extends AppCompatActivity {

    private final String IMAGE_PATH = "file:///android_asset/shnyrchik/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Item item = (Item) getIntent().getSerializableExtra("item");
        TextView textViewName = findViewById(R.id.textViewName);
        ImageView imageView = findViewById(R.id.imageView);
        TextView textViewDescription = findViewById(R.id.textViewDescription);
        textViewName.setText(item.getName());
        textViewDescription.setText(item.getDescription());
        Picasso.with(this)
                .load(IMAGE_PATH + item.getImage())
                .into(imageView);
    }
}
