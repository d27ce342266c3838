/*
 * Storage contract for palette colours, which the picker dialog observes, inserts into, and trims
 * by age or by colour.
 */
package app.palette;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PaletteDao {
    LiveData<List<Integer>> getAll();

    void deleteOldest();

    List<Integer> getColors();

    int deleteByColor(int color);

    void insert(PaletteColor... colors);
}
