/*
 * One row of the palette table, with a nullable id and colour. fromColors wraps plain ints as rows
 * with null ids, which the insert adapter binds as SQL NULL.
 */
package app.palette;

public class PaletteColor {
    public Integer id;
    public Integer color;

    public PaletteColor() {}

    public PaletteColor(Integer id, Integer color) {
        this.id = id;
        this.color = color;
    }

    public static PaletteColor[] fromColors(int... colors) {
        // An empty argument list yields an empty array.
        PaletteColor[] palettes = new PaletteColor[colors.length];
        for (int i = 0; i < colors.length; i++) {
            palettes[i] = new PaletteColor(null, colors[i]);
        }
        return palettes;
    }
}
