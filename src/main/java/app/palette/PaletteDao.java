package app.palette;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PaletteDao {
    LiveData<List<Integer>> getAll();

    void clear();

    List<Integer> getColors();

    int countColor(int color);

    void insert(PaletteColor... colors);
}
