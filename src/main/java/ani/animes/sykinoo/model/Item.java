package ani.animes.sykinoo.model;

import java.io.Serializable;

/**
 * One entry of the asset list. Travels in an Intent as Serializable and is stored in
 * SharedPreferences by Gson, so its fields are its whole state.
 */
public class Item implements Serializable {
    private String name;
    private String description;
    private String image;
    private String file;
    private boolean favorites_bool;

    public Item(String name, String description, String image, String file, boolean favorites_bool) {
        this.name = name;
        this.description = description;
        this.image = image;
        this.file = file;
        this.favorites_bool = favorites_bool;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getFile() {
        return file;
    }

    public boolean isFavorites_bool() {
        return favorites_bool;
    }

    public void setFavorites_bool(boolean favorites_bool) {
        this.favorites_bool = favorites_bool;
    }
}
