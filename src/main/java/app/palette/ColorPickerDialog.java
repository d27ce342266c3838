/*
 * Shows a colour picker dialog that keeps one colour in two linked forms: the ARGB int
 * currentColor and the hsvValues triplet. Touches on the gradient plane and bars arrive in
 * onPositionChanged, which updates one form through setHsv or setRgbChannels. Each setter
 * rederives the other form and calls refreshViews to push the colour to every bar and label. A
 * seven-column palette grid observes one of two databases at a time, the remembered one (preset
 * tab) or the custom one, and loadPresetPalette or loadCustomPalette swaps which DAO and LiveData
 * are live. Confirming stores the colour in the remembered database, reports it and dismisses.
 */
package app.palette;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovik.R;
import com.brirovik.pallette.ColorShaderViewBar;
import com.brirovik.pallette.ColorShaderViewPlane;
import com.brirovik.pallette.PaletteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ColorPickerDialog extends DialogFragment
        implements ColorShaderView.PositionListener, ColorAdapter.ColorClickListener {

    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Notified once per confirm with the chosen colour; it may stay null, in which case confirming
     * only saves and closes.
     */
    public ColorSelectedListener colorSelectedListener;
    
    public void setColorListener(ColorSelectedListener listener) {
        this.colorSelectedListener = listener;
    }

    public ColorShaderViewPlane planeView;
    public ColorShaderViewBar hsvBar, redBar, greenBar, blueBar;
    public ArrayList<ColorShaderView> bars;
    public ConstraintLayout barsRootLayout, hsvBarsLayout, rgbBarsLayout;
    public View newColorView, oldColorView;
    public TextView rgbText, toggleText, confirmText, addPaletteButton;
    public TextView presetTab, customTab;
    public ImageButton pickerButton;

    public PaletteDao paletteDao;
    public RecyclerView paletteRecycler;
    public ColorAdapter paletteAdapter;
    public LiveData<List<Integer>> paletteLiveData;

    public int dialogWidth, dialogHeight;

    /**
     * Must be set before the dialog is created, since onCreateDialog hides the picker button when
     * it is false; when the button is shown, its click needs confirmListener.
     */
    public boolean showPickerButton = false;

    public int currentColor = 0;

    // HSV triplet, 0 <= hue <= 360, saturation, value in [0..1]
    public float[] hsvValues = new float[]{0, 0, 0};

    public ColorPickerDialog() {
    }

    public ObjectAnimator slideInAnimator, slideOutAnimator;
    public boolean hsvMode;

    public View.OnClickListener confirmListener;

    /**
     * A null argument keeps that channel from currentColor; the others are fractions in [0..1]
     * scaled to 0..255 with rounding. For example, r=1, g=0.5, b=0 gives 255, 128 (127.5 + 0.5
     * truncated) and 0, so currentColor becomes 0xFFFF8000.
     */
    public final void setRgbChannels(Float r, Float g, Float b) {
        float red = r == null ? android.graphics.Color.red(currentColor) / 255f : r;
        float green = g == null ? android.graphics.Color.green(currentColor) / 255f : g;
        float blue = b == null ? android.graphics.Color.blue(currentColor) / 255f : b;
        // Alpha is forced to 255, so any transparency passed to setColor is dropped once a channel
        // bar is touched.
        currentColor = 255 << 24
                | (int) (255 * red + 0.5f) << 16
                | (int) (255 * green + 0.5f) << 8
                | (int) (255 * blue + 0.5f);
        Color.RGBToHSV(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), hsvValues);
        refreshViews();
    }

    /**
     * Keeps the given alpha in currentColor, though hsvValues and the bars ignore it; used for the
     * initial colour and for palette taps.
     */
    public final void setColor(int color) {
        currentColor = color;
        Color.RGBToHSV(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), hsvValues);
        refreshViews();
    }

    /**
     * A null argument keeps the stored component; HSVToColor yields an opaque colour, so this path
     * also resets alpha to 255.
     */
    public final void setHsv(Float h, Float s, Float v) {
        hsvValues[0] = h == null ? hsvValues[0] : h;
        hsvValues[1] = s == null ? hsvValues[1] : s;
        hsvValues[2] = v == null ? hsvValues[2] : v;
        currentColor = Color.HSVToColor(hsvValues);
        refreshViews();
    }

    /**
     * Shows only when this fragment isn't added yet and no fragment holds the tag, so repeated
     * calls don't stack dialogs. setColor runs first so that onCreateDialog paints the old-colour
     * swatch with it; its refreshViews returns early here because the fragment has not reached
     * CREATED. executePendingTransactions makes the show take effect at once.
     */
    public void showWithColor(FragmentManager fragmentManager, String tag, int color) {
        if (!isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            setColor(color);
            super.show(fragmentManager, tag);
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The animators are built once, on the first toggle, from dialogWidth. Both slide rightward:
     * the outgoing layout moves from 0 to +dialogWidth and the incoming one from -dialogWidth to
     * 0, so a layout parked on the right jumps to the left before sliding in. hsvMode is false
     * while the HSV bars are visible and flips after each toggle.
     */
    public final void toggleMode() {
        if (slideInAnimator == null) {
            slideInAnimator = ObjectAnimator.ofFloat(null, "translationX", -dialogWidth, 0);
            slideInAnimator.setInterpolator(new DecelerateInterpolator());
            slideInAnimator.setDuration(250);
            slideOutAnimator = ObjectAnimator.ofFloat(null, "translationX", 0, dialogWidth);
            slideOutAnimator.setInterpolator(new DecelerateInterpolator());
            slideOutAnimator.setDuration(250);
        }
        if (hsvMode) {
            slideOutAnimator.setTarget(rgbBarsLayout);
            slideInAnimator.setTarget(hsvBarsLayout);
            toggleText.setText(R.string.hsv);
        } else {
            slideOutAnimator.setTarget(hsvBarsLayout);
            slideInAnimator.setTarget(rgbBarsLayout);
            toggleText.setText(R.string.rgb);
        }
        slideInAnimator.start();
        slideOutAnimator.start();
        hsvMode = !hsvMode;
    }

    public final void refreshViews() {
        // Setters can run before the views exist, as in showWithColor; this guard returns until
        // the fragment reaches CREATED, and onResume repaints afterwards.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;
        for (ColorShaderView csv : bars) csv.setHsv(hsvValues);
        newColorView.setBackgroundColor(currentColor);
        rgbText.setText(String.format(Locale.ENGLISH, "%s:%d     %s:%d     %s:%d",
                getString(R.string.red), android.graphics.Color.red(currentColor),
                getString(R.string.green), android.graphics.Color.green(currentColor),
                getString(R.string.blue), Color.blue(currentColor)));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    /**
     * Callback for color view touch events.
     *
     * @param x      x-position in [0..1]
     * @param y      y-position in [0..1]
     * @param viewId id of the touched view
     * @return true if the view id was handled
     */
    @Override
    public boolean onPositionChanged(float x, float y, int viewId) {
        if (viewId == R.id.colorGradientPlane) {
            // Plane x maps to saturation and y to value with the top at 1, e.g. a touch at y=0.25
            // sets value 0.75; hue is kept.
            setHsv(null, x, 1 - y);
            return true;
        } else if (viewId == R.id.colorGradientBarHsv) {
            setHsv(x * 360, null, null);
            return true;
        } else if (viewId == R.id.colorGradientBarRed) {
            setRgbChannels(x, null, null);
            return true;
        } else if (viewId == R.id.colorGradientBarGreen) { 
            setRgbChannels(null, x, null);
            return true;
        } else if (viewId == R.id.colorGradientBarBlue) {
            setRgbChannels(null, null, x);
            return true;
        } else return false;
    }

    public final void onConfirm() {
        // Switches paletteDao to the remembered database first, so a confirmed colour always lands
        // in the preset list, whichever tab was open.
        loadPresetPalette();
        paletteDao.insert(new PaletteColor(null, currentColor));
        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(currentColor);
        }
        dismiss();
    }

    public void onAddClicked(View v) {
        // The custom tab is selected before inserting, so the added colour goes to the custom
        // database and the grid shows it.
        loadCustomPalette();
        paletteDao.insert(new PaletteColor(null, currentColor));
    }

    public final void onPaletteChanged(List<Integer> colors) {
        if (colors == null) {
            return;
        } else if (colors.size() > 21) {
            paletteDao.deleteOldest();
            return;
        }
        paletteAdapter.submitList(colors);
    }

    @Override
    public boolean onColorLongClick(int color) {
        // Deletes from whichever database is current and reports the long press as handled only
        // when a row was removed.
        return paletteDao.deleteByColor(color) > 0;
    }

    @Override
    public void onColorClick(int color) {
        setColor(color);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = getActivity()
                .getLayoutInflater().inflate(R.layout.dialog_color_picker, null);

        // The dialog is 85% of the screen width and 5/3 of that tall, e.g. a 1080 px wide screen
        // gives 918 by 1530 px.
        dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        dialogHeight = (int) (dialogWidth * 5.0 / 3.0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);

        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, params);
        planeView = root.findViewById(R.id.colorGradientPlane);
        hsvBar = root.findViewById(R.id.colorGradientBarHsv);
        redBar = root.findViewById(R.id.colorGradientBarRed);
        greenBar = root.findViewById(R.id.colorGradientBarGreen);
        blueBar = root.findViewById(R.id.colorGradientBarBlue);
        barsRootLayout = root.findViewById(R.id.constraintLayoutBarsRoot);
        hsvBarsLayout = root.findViewById(R.id.constraintLayoutBarsHsv);
        rgbBarsLayout = root.findViewById(R.id.constraintLayoutBarsRgb);
        newColorView = root.findViewById(R.id.viewColorNew);
        oldColorView = root.findViewById(R.id.viewColorOld);
        rgbText = root.findViewById(R.id.textViewRgb);
        toggleText = root.findViewById(R.id.textViewToggle);
        confirmText = root.findViewById(R.id.textViewConfirm);
        addPaletteButton = root.findViewById(R.id.buttonPaletteAdd);
        paletteRecycler = root.findViewById(R.id.recyclerViewPalette);
        presetTab = root.findViewById(R.id.picker_jiyise);
        customTab = root.findViewById(R.id.picker_zidingyi);

        presetTab.setOnClickListener(v -> loadPresetPalette());
        customTab.setOnClickListener(v -> loadCustomPalette());

        pickerButton = root.findViewById(R.id.colorPicker);
        pickerButton.setOnClickListener(v -> onPickerButtonClicked());
        if (!showPickerButton) pickerButton.setVisibility(View.GONE);

        // The plane and all four bars share this list, so each one reports touches here and
        // receives every hsvValues update in refreshViews.
        bars = new ArrayList<>(Arrays.asList(planeView, hsvBar, redBar, greenBar, blueBar));
        for (ColorShaderView csv : bars) csv.addListener(this);

        // Starts the RGB bars off-screen to the left with the HSV bars showing, the state
        // toggleMode expects when hsvMode is false.
        rgbBarsLayout.setTranslationX(-dialogWidth);
        hsvMode = false;
        toggleText.setOnClickListener(v -> toggleMode());

        confirmText.setOnClickListener(v -> onConfirm());

        // The old-colour swatch is painted once, from the colour set before showing, and later
        // edits don't change it.
        oldColorView.setBackgroundColor(currentColor);

        paletteAdapter = new ColorAdapter(this);
        paletteRecycler.setAdapter(paletteAdapter);
        paletteRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        paletteRecycler.setHasFixedSize(true);
        paletteRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

        loadPresetPalette();
        // When the remembered palette has fewer than three colours, the custom tab is selected
        // before seeding so that the defaults go to the custom database; these two calls must stay
        // in this order.
        if (paletteDao.getColors().size() < 3) {
            loadCustomPalette();
            populateDefaultPalette();
        }

        addPaletteButton.setOnClickListener(this::onAddClicked);
        return dialog;
    }

    public final void loadPresetPalette() {
        presetTab.setTextColor(0xFFFA7296);
        customTab.setTextColor(0xFF000000);
        paletteDao = PaletteDatabase.getRememberedDatabase(getActivity().getApplicationContext()).paletteDao();
        // Drops the observers on the previous LiveData so only the selected database feeds
        // onPaletteChanged.
        if (paletteLiveData != null) {
            paletteLiveData.removeObservers(this);
        }
        paletteLiveData = paletteDao.getAll();
        paletteLiveData.observe(this, this::onPaletteChanged);
    }

    public final void loadCustomPalette() {
        presetTab.setTextColor(0xFF000000);
        customTab.setTextColor(0xFFFA7296);
        paletteDao = PaletteDatabase.getCustomDatabase(getActivity().getApplicationContext()).paletteDao();
        if (paletteLiveData != null) {
            paletteLiveData.removeObservers(this);
        }
        paletteLiveData = paletteDao.getAll();
        paletteLiveData.observe(this, this::onPaletteChanged);
    }

    public final void onPickerButtonClicked() {
        // Passes a null View, so whenever showPickerButton is true, confirmListener must be set
        // and must handle a null argument.
        confirmListener.onClick(null);
        dismiss();
    }

    public final void populateDefaultPalette() {
        SharedPreferences prefs = getContext().getSharedPreferences("palette", Context.MODE_PRIVATE);
        // A private preference flag limits seeding to one run; after that, an emptied palette is
        // not refilled.
        if (!prefs.getBoolean("populated", false)) {
            prefs.edit().putBoolean("populated", true).apply();
            paletteDao.insert(PaletteColor.fromColors(
                    getContext().getResources().getIntArray(R.array.default_palette_colors)));
        }
    }
}
